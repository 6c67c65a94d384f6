package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 商户类型(取值同HeliPayFieldConstant.MerchantType)
 */
public enum MerchantType {

    PERSON("小微个人", 1),
    INDIVIDUALBISS("小微个体工商", 2),
    INSTITUTION("社会组织", 3),
    ENTERPRISE("小型企业", 4);

    private String desc;
    private Integer index;

    MerchantType(String desc, Integer index) {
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
