package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 结算周期
 */
public enum SettlementPeriod {
    /** T+1 */
    T1
}
