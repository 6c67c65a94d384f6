package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 计费方式
 */
public enum CalcType {
    /** 单笔 */
    SINGLE,
    /** 比例 */
    RATIO
}
