/*
 * Adds hand-written queries to the generated merchant mapper: a merchant lookup by outMerchantNO
 * and subIsvAppId, plus two lookups that each return a single value.
 */
package com.brivitra.merchantsign.mvc.dal.mapper;

import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsMerchantMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchant;

import org.apache.ibatis.annotations.Param;

public interface MerchantDalMapper extends AutoMsMerchantMapper {


   AutoMsMerchant selectByOutMchNOAndSubIsvAppid(@Param("outMerchantNO") String outMerchantNO , @Param("subIsvAppId") String subIsvAppId);

   /**
    * Because the return type is a single String, MyBatis returns null when no row matches and
    * throws when more than one matches.
    */
   String selectWxValueByMyBankValue(@Param("value") String value , @Param("level") String level);

   String selectCommonValueBySignedRegionValue(@Param("value") String value);
}
