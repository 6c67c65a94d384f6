package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 应用支付类型
 */
public enum AppPayType {
    /** 微信 */
    WXPAY,
    /** 支付宝 */
    ALIPAY,
    /** 银联 */
    UNIONPAY
}
