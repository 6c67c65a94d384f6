package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config;

/**
 * 富友支付接口终端信息（微信下单验证用）
 */
public class FuiouPayConstant {

    /**
     * 终端号
     */
    public static String term_id = "88888888";

    /**
     * 终端IP
     */
    public static String term_ip = "127.0.0.1";
}
