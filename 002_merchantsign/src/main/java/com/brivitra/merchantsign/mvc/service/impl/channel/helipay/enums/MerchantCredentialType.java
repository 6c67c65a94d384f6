package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 商户资质类型
 */
public enum MerchantCredentialType {

    FRONT_OF_ID_CARD("身份证正面", 1),
    BACK_OF_ID_CARD("身份证反面", 2),
    HANDHELD_OF_ID_CARD("手持身份证", 3),
    BANK_CARD("银行卡", 4),
    BUSINESS_LICENSE("营业执照", 5),
    SIGN_BOARD("门头照", 6),
    CHECKOUT_COUNTER("收银台", 7),
    INTERIOR_PHOTO("店内照", 8),
    ORG_CERTIFICATE("组织机构代码证", 9),
    TAX_REG_CERTIFICATE("税务登记证", 10),
    UNIFIED_CODE_CERTIFICATE("统一社会信用代码证", 11),
    PERMIT_FOR_BANK_ACCOUNT("开户许可证", 12),
    AUTHORIZATION_FOR_SETTLEMENT("结算授权书", 13);

    private String desc;
    private Integer index;

    MerchantCredentialType(String desc, Integer index) {
        this.desc = desc;
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getIndex() {
        return index;
    }
}
