/*
 * MyBatis mapper for AutoSignedRegion rows, filtered by a Long id or an AutoSignedRegionExample,
 * with int results giving affected-row counts for writes.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoSignedRegion;
import com.brivitra.merchantsign.mvc.dao.model.AutoSignedRegionExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoSignedRegionMapper {
    /**
     * The long return lets the count exceed the int range; it is 0 when the example matches no
     * row.
     */
    long countByExample(AutoSignedRegionExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoSignedRegion record);

    int insertSelective(AutoSignedRegion record);

    /**
     * An empty list, not null, comes back when nothing matches.
     */
    List<AutoSignedRegion> selectByExample(AutoSignedRegionExample example);

    AutoSignedRegion selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoSignedRegion record, @Param("example") AutoSignedRegionExample example);

    int updateByExample(@Param("record") AutoSignedRegion record, @Param("example") AutoSignedRegionExample example);

    int updateByPrimaryKeySelective(AutoSignedRegion record);

    int updateByPrimaryKey(AutoSignedRegion record);
}
