/*
 * Looks up the ISV object for a business merchant number and pay channel, typed as any Isv subtype
 * the caller asks for and optionally in sandbox, or just its id.
 */
package com.brivitra.merchantsign.mvc.service;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.Isv;

public interface IsvSignService {

    /**
     * 根据业务商户号获取
     */
    <T extends Isv> T getByOutMerchantNoAndPayChannel(String outMerchantNo, PayChannelEnum payChannel);

    <T extends Isv> T getByOutMerchantNoAndPayChannel(String outMerchantNo,PayChannelEnum payChannel,boolean isSandBox);

    /**
     * Returns only the id, not the typed Isv object the other two lookups give.
     */
    Long getIsvIdByOutMerchantNoAndPayChannel(String outMerchantNo,PayChannelEnum payChannel);

}
