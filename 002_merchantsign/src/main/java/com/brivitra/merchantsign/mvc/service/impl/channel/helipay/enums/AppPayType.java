package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 应用支付类型
 */
public enum AppPayType {

    WXPAY("微信", 1),
    ALIPAY("支付宝", 2),
    UNIONPAY("银联", 3);

    private String desc;
    private Integer index;

    AppPayType(String desc, Integer index) {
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
