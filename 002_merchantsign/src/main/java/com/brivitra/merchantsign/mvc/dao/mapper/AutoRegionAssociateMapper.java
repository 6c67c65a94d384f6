/*
 * MyBatis mapper for AutoRegionAssociate rows. Each method is bound to the mapped statement of the
 * same name, and the write methods report affected-row counts.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoRegionAssociate;
import com.brivitra.merchantsign.mvc.dao.model.AutoRegionAssociateExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoRegionAssociateMapper {
    long countByExample(AutoRegionAssociateExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoRegionAssociate record);

    int insertSelective(AutoRegionAssociate record);

    /**
     * With a single unnamed parameter, the statement reads the example's properties directly; an
     * empty list comes back when nothing matches.
     */
    List<AutoRegionAssociate> selectByExample(AutoRegionAssociateExample example);

    AutoRegionAssociate selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoRegionAssociate record, @Param("example") AutoRegionAssociateExample example);

    int updateByExample(@Param("record") AutoRegionAssociate record, @Param("example") AutoRegionAssociateExample example);

    int updateByPrimaryKeySelective(AutoRegionAssociate record);

    int updateByPrimaryKey(AutoRegionAssociate record);
}
