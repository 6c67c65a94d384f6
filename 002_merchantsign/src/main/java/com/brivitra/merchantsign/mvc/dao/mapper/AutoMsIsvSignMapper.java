/*
 * Generated MyBatis mapper for ISV sign records keyed by a Long id; IsvSignDalMapper extends it,
 * so these statements are also reachable through that interface.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSignExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * AutoMsIsvSign 为mybatis自动生成，请勿修改。
 */
public interface AutoMsIsvSignMapper {
    long countByExample(AutoMsIsvSignExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMsIsvSign record);

    int insertSelective(AutoMsIsvSign record);

    /**
     * Returns the matching rows as a list, empty when the example matches none.
     */
    List<AutoMsIsvSign> selectByExample(AutoMsIsvSignExample example);

    AutoMsIsvSign selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMsIsvSign record, @Param("example") AutoMsIsvSignExample example);

    int updateByExample(@Param("record") AutoMsIsvSign record, @Param("example") AutoMsIsvSignExample example);

    int updateByPrimaryKeySelective(AutoMsIsvSign record);

    int updateByPrimaryKey(AutoMsIsvSign record);
}
