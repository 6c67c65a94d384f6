/*
 * Gives each merchant kind (natural person, sole proprietor, enterprise) its string code, numbered
 * "1" to "3" in that order.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

/**
 * 商户类型
 */
public enum FshowsMerchantTypeEnum {

    PERSON("自然人","1"),
    INDIVIDUALBISS("个体工商户","2"),
    ENTERPRISE("企业商户","3");

    public String name;
    public String code;

    FshowsMerchantTypeEnum(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
