package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 商户产品类型
 */
public enum ProductEnumType {

    APPPAY("应用支付", 1),
    SETTLEMENT("结算", 2),
    POS("POS", 3);

    private String desc;
    private Integer index;

    ProductEnumType(String desc, Integer index) {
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
