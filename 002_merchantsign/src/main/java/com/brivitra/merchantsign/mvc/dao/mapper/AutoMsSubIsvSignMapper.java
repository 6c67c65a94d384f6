/*
 * MyBatis mapper for AutoMsSubIsvSign rows. Each method maps to the statement of the same name,
 * and the int results carry affected-row counts.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsSubIsvSign;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSubIsvSignExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMsSubIsvSignMapper {
    /**
     * The return type is long, so the count is not limited to the int range.
     */
    long countByExample(AutoMsSubIsvSignExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMsSubIsvSign record);

    int insertSelective(AutoMsSubIsvSign record);

    List<AutoMsSubIsvSign> selectByExample(AutoMsSubIsvSignExample example);

    AutoMsSubIsvSign selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMsSubIsvSign record, @Param("example") AutoMsSubIsvSignExample example);

    int updateByExample(@Param("record") AutoMsSubIsvSign record, @Param("example") AutoMsSubIsvSignExample example);

    int updateByPrimaryKeySelective(AutoMsSubIsvSign record);

    int updateByPrimaryKey(AutoMsSubIsvSign record);
}
