/*
 * Links the WeChat and Alipay terminal fee rates to the custom field codes under which each rate
 * is sent.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

/**
 * 费率计算字段的枚举 在富掌柜中指的是自定义字段
 */
public enum FshowsFeeFieldEnum {

    WX_FEE("微信商户终端费率", "FshowsWxFeeRateFloat"),
    ALI_FEE("支付宝商户终端费率", "FshowsAlipayFeeRate");

    public String name;
    public String customCode;

    FshowsFeeFieldEnum(String name, String customCode) {
        this.name = name;
        this.customCode = customCode;
    }
}
