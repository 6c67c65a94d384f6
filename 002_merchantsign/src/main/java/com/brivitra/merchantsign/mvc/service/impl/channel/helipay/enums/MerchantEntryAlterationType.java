package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 商户变更类型
 */
public enum MerchantEntryAlterationType {
    /** 商户信息 */
    MERCHANT_INFO,
    /** 结算卡 */
    SETTLE_BANKCARD
}
