package com.brivitra.merchantsign.mvc.dal.mapper;

import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsBankMapper;

import org.apache.ibatis.annotations.Param;

/**
 * This adds a custom query to the generated bank mapper and inherits all of that mapper's methods.
 */
public interface MsBankDalMapper extends AutoMsBankMapper {

    /**
     * Value, in the given pay channel, of the quick-sign bank item (field id and item value of
     * the quick-sign template); null when the channel has none.
     */
    String selectBankValue(@Param("payChannelId") Long payChannelId, @Param("autoFieldId") Long autoFieldId, @Param("autoItemValue") String autoItemValue);
}
