/*
 * Says whether settlement goes to the legal person ("1") or to someone other than the legal person
 * ("2").
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

/**
 * 结算对象
 */
public enum FshowsSettlementObjectEnum {

    LEGALPERSON("法人","1"),

    NO_LEGALPERSON("非法人","2");

    public String name;
    public String type;

    FshowsSettlementObjectEnum(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
