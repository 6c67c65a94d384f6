package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 商户资质类型
 */
public enum MerchantCredentialType {
    /** 身份证正面 */
    FRONT_OF_ID_CARD,
    /** 身份证反面 */
    BACK_OF_ID_CARD,
    /** 手持身份证 */
    HANDHELD_OF_ID_CARD,
    /** 银行卡 */
    BANK_CARD,
    /** 营业执照 */
    BUSINESS_LICENSE,
    /** 门头照 */
    SIGN_BOARD,
    /** 收银台 */
    CHECKOUT_COUNTER,
    /** 店内照 */
    INTERIOR_PHOTO,
    /** 组织机构代码证 */
    ORG_CERTIFICATE,
    /** 税务登记证 */
    TAX_REG_CERTIFICATE,
    /** 统一社会信用代码证 */
    UNIFIED_CODE_CERTIFICATE,
    /** 开户许可证 */
    PERMIT_FOR_BANK_ACCOUNT,
    /** 结算授权书 */
    AUTHORIZATION_FOR_SETTLEMENT
}
