package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 结算账户类型
 */
public enum SettleBankType {
    /** 对私 */
    TOPRIVATE,
    /** 对公 */
    TOPUBLIC
}
