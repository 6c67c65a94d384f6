package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 费率计算模式
 */
public enum AppFeeMode {
    /** 默认 */
    DEFAULT
}
