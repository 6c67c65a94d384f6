package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.service;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;

/**
 * 富友-验证微信下单 service
 *
 */
public interface FuiouCheckWeChantPayService {

    /**
     * 验证微信下单
     * @param mchntCd
     * @param isv
     * @return
     */
    boolean checkWeChatPay(String mchntCd,FuiouPayIsv isv);
}
