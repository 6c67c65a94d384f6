package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 支付方式
 */
public enum PayType {
    /** 扫码 */
    SCAN,
    /** 公众号 */
    PUBLIC,
    /** 刷卡 */
    SWIPE
}
