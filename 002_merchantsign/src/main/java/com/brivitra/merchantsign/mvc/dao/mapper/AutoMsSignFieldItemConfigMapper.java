/*
 * MyBatis mapper for AutoMsSignFieldItemConfig rows. Callers build an
 * AutoMsSignFieldItemConfigExample to count, list or update matching rows, or pass a Long id for
 * single-row lookups and deletes.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfig;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsSignFieldItemConfigExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoMsSignFieldItemConfigMapper {
    long countByExample(AutoMsSignFieldItemConfigExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoMsSignFieldItemConfig record);

    int insertSelective(AutoMsSignFieldItemConfig record);

    List<AutoMsSignFieldItemConfig> selectByExample(AutoMsSignFieldItemConfigExample example);

    /**
     * Yields null when no row has this id, and MyBatis throws if the statement returns more than
     * one row, so the id must select at most one row.
     */
    AutoMsSignFieldItemConfig selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoMsSignFieldItemConfig record, @Param("example") AutoMsSignFieldItemConfigExample example);

    int updateByExample(@Param("record") AutoMsSignFieldItemConfig record, @Param("example") AutoMsSignFieldItemConfigExample example);

    int updateByPrimaryKeySelective(AutoMsSignFieldItemConfig record);

    int updateByPrimaryKey(AutoMsSignFieldItemConfig record);
}
