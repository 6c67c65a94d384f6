package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 商户类型(取值同HeliPayFieldConstant.MerchantType)
 */
public enum MerchantType {
    /** 小微个人 */
    PERSON,
    /** 小微个体工商 */
    INDIVIDUALBISS,
    /** 社会组织 */
    INSTITUTION,
    /** 小型企业 */
    ENTERPRISE
}
