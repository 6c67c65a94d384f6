package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 商户产品类型
 */
public enum ProductEnumType {
    /** 应用支付 */
    APPPAY,
    /** 结算 */
    SETTLEMENT,
    /** POS */
    POS
}
