/*
 * Extends the generated ISV sign mapper with a lookup of a single row by outMerchantNO and
 * payChannelId.
 */
package com.brivitra.merchantsign.mvc.dal.mapper;

import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsIsvSignMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsIsvSign;

import org.apache.ibatis.annotations.Param;

public interface IsvSignDalMapper extends AutoMsIsvSignMapper {


   AutoMsIsvSign selectByOutMchNOAndPid(@Param("outMerchantNO") String outMerchantNO, @Param("payChannelId") Integer payChannelId);
}
