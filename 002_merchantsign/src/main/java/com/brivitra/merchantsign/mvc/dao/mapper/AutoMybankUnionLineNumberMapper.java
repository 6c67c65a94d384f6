/*
 * MyBatis mapper for AutoMybankUnionLineNumber rows. Counts, lists, inserts, updates and deletes
 * go through statements named after each method, filtered by a Long id or an
 * AutoMybankUnionLineNumberExample.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMybankUnionLineNumber;
import com.brivitra.merchantsign.mvc.dao.model.AutoMybankUnionLineNumberExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMybankUnionLineNumberMapper {
    long countByExample(AutoMybankUnionLineNumberExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMybankUnionLineNumber record);

    int insertSelective(AutoMybankUnionLineNumber record);

    List<AutoMybankUnionLineNumber> selectByExample(AutoMybankUnionLineNumberExample example);

    AutoMybankUnionLineNumber selectByPrimaryKey(Long id);

    /**
     * The record supplies the new column values and the example selects the rows; the return value
     * is how many rows changed.
     */
    int updateByExampleSelective(@Param("record") AutoMybankUnionLineNumber record, @Param("example") AutoMybankUnionLineNumberExample example);

    int updateByExample(@Param("record") AutoMybankUnionLineNumber record, @Param("example") AutoMybankUnionLineNumberExample example);

    int updateByPrimaryKeySelective(AutoMybankUnionLineNumber record);

    int updateByPrimaryKey(AutoMybankUnionLineNumber record);
}
