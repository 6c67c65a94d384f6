/*
 * Names four fee kinds, WeChat, Alipay and two cloud-pay rates, each with a fixed string key.
 */
package com.brivitra.merchantsign.api.enums;

/**
 * 费率类型
 */
public enum FeeTypeEnum {

    /**
     * 微信费率
     */
    WX("AutoWeChatFee"),
    /**
     * 支付宝费率
     */
    ALI("AutoAliFee"),
    /**
     * 云闪付1费率
     */
    UNIONPAY1("AutoCloudPayFeeOne"),
    /**
     * 云闪付2费率
     */
    UNIONPAY2("AutoCloudPayFeeTwo"),

    ;

    FeeTypeEnum(String value) {
        this.value = value;
    }

    public final String value;

}
