package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 支付方式
 */
public enum PayType {

    SCAN("扫码", 1),
    PUBLIC("公众号", 2),
    SWIPE("刷卡", 3);

    private String desc;
    private Integer index;

    PayType(String desc, Integer index) {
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
