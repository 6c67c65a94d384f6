/*
 * Defines forward-scan, reverse-scan and refund trade types, coded "01", "02" and "06", with a
 * lookup from code to constant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

public enum MybankTradeTypeEnum {
    /**
     * 交易类型
     */
    FORWARD("01", "正扫交易"),
    BACKWARD("02", "反扫交易"),
    REFUND("06", "退款交易");

    public final String value;
    public final String name;

    private MybankTradeTypeEnum(String value, String name){
        this.value = value;
        this.name = name;
    }

    public static final MybankTradeTypeEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankTradeTypeEnum[] types = values();

            for (MybankTradeTypeEnum e : types) {
                // Codes are not consecutive, so "03" to "05" return null just like any other
                // unknown code.
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }


}
