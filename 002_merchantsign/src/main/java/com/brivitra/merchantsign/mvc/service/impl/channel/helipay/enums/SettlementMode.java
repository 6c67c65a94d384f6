package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 结算模式
 */
public enum SettlementMode {
    /** 自动结算 */
    AUTO
}
