/*
 * MyBatis mapper for AutoRegion rows, addressed either by a Long primary key or by an
 * AutoRegionExample filter built by the caller.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoRegion;
import com.brivitra.merchantsign.mvc.dao.model.AutoRegionExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoRegionMapper {
    long countByExample(AutoRegionExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoRegion record);

    int insertSelective(AutoRegion record);

    List<AutoRegion> selectByExample(AutoRegionExample example);

    /**
     * Returns null for an id with no row, so callers must check the result before using it; more
     * than one matching row makes MyBatis throw.
     */
    AutoRegion selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoRegion record, @Param("example") AutoRegionExample example);

    int updateByExample(@Param("record") AutoRegion record, @Param("example") AutoRegionExample example);

    int updateByPrimaryKeySelective(AutoRegion record);

    int updateByPrimaryKey(AutoRegion record);
}
