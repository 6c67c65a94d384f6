/*
 * Lists the three settlement destinations with codes "01" to "03" and maps a received code back to
 * its constant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

public enum MybankSettleModeEnum {

    /**
     * 商家结算方式
     */
    Bank_Card("结算到他行卡","01"),
    YULIBAO("结算到余利宝","02"),
    CURRENT_ACCOUNT("结算到活期户","03");

    public final String name;
    public final String value;

    /**
     * Label first, code second; passing them in the other order would make of() search by label.
     */
    private MybankSettleModeEnum(String name, String value){
        this.name = name;
        this.value = value;
    }

    public static final MybankSettleModeEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankSettleModeEnum[] types = values();

            for (MybankSettleModeEnum e : types) {
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }
}
