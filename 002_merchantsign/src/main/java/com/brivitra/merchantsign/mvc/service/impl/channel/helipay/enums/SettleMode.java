package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 结算方式
 */
public enum SettleMode {
    /** 合并结算 */
    MERGE
}
