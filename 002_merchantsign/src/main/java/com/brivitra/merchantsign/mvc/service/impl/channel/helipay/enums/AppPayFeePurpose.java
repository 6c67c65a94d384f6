package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 手续费收费用途
 */
public enum AppPayFeePurpose {
    /** 默认 */
    DEFAULT
}
