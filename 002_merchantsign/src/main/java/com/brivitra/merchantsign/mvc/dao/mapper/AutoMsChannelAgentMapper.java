/*
 * Generated MyBatis mapper for channel agent records, keyed by a Long id, with count, insert,
 * select, update and delete statements.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelAgent;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelAgentExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoMsChannelAgent 为mybatis自动生成，请勿修改。
 */
public interface AutoMsChannelAgentMapper {
    long countByExample(AutoMsChannelAgentExample example);

    int deleteByPrimaryKey(Long id);

    /**
     * Both insert forms return the number of rows inserted; insertSelective is the variant
     * generated to write only non-null properties.
     */
    int insert(AutoMsChannelAgent record);

    int insertSelective(AutoMsChannelAgent record);

    List<AutoMsChannelAgent> selectByExample(AutoMsChannelAgentExample example);

    AutoMsChannelAgent selectByPrimaryKey(Long id);

    /**
     * Applies record to the rows that example selects.
     */
    int updateByExampleSelective(@Param("record") AutoMsChannelAgent record, @Param("example") AutoMsChannelAgentExample example);

    int updateByExample(@Param("record") AutoMsChannelAgent record, @Param("example") AutoMsChannelAgentExample example);

    int updateByPrimaryKeySelective(AutoMsChannelAgent record);

    int updateByPrimaryKey(AutoMsChannelAgent record);
}
