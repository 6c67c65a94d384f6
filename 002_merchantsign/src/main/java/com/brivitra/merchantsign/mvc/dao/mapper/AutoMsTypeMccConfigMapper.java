/*
 * MyBatis lookup of one AutoMsTypeMccConfig by merchant type, pay channel and MCC value; it
 * returns null when nothing matches.
 */
package com.brivitra.merchantsign.mvc.dao.mapper;

import com.brivitra.merchantsign.mvc.dao.model.AutoMsTypeMccConfig;

import org.apache.ibatis.annotations.Param;

public interface AutoMsTypeMccConfigMapper {

    AutoMsTypeMccConfig select(@Param("merchantType") String merchantType, @Param("payChannelId") Integer payChannelId, @Param("autoMccValue") String autoMccValue);
}
