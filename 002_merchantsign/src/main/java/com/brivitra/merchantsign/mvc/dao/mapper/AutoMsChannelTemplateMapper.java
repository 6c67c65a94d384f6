/*
 * Generated MyBatis mapper for channel template records; the write methods return affected-row
 * counts, and lookups by Long id return null when nothing matches.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplateExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoMsChannelTemplate 为mybatis自动生成，请勿修改。
 */
public interface AutoMsChannelTemplateMapper {
    long countByExample(AutoMsChannelTemplateExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMsChannelTemplate record);

    int insertSelective(AutoMsChannelTemplate record);

    /**
     * Gives an empty list when no row matches.
     */
    List<AutoMsChannelTemplate> selectByExample(AutoMsChannelTemplateExample example);

    AutoMsChannelTemplate selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMsChannelTemplate record, @Param("example") AutoMsChannelTemplateExample example);

    int updateByExample(@Param("record") AutoMsChannelTemplate record, @Param("example") AutoMsChannelTemplateExample example);

    int updateByPrimaryKeySelective(AutoMsChannelTemplate record);

    int updateByPrimaryKey(AutoMsChannelTemplate record);
}
