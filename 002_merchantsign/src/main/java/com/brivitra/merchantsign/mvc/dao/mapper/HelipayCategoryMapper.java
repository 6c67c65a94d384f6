/*
 * Two MyBatis lookups keyed on type and mcc: one returns a single String value, the other the
 * whole HelipayCategory row.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.HelipayCategory;

import org.apache.ibatis.annotations.Param;

public interface HelipayCategoryMapper {
    String selectByMcc(@Param("type") String type, @Param("mcc") String mcc);

    HelipayCategory selectHelipayCategoryByMcc(@Param("type") String type, @Param("mcc") String mcc);
}
