/*
 * Names the two fee kinds, "01" for T0 and "02" for T1, and maps a code back to its constant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

public enum MybankFeeTypeEnum {
    /**
     * 手续费类型
     */
    T0("01", "t0收单手续费"),
    T1("02", "t1收单手续费");
    ;

    public final String value;
    public final String name;

    private MybankFeeTypeEnum(String value, String name){
        this.value = value;
        this.name = name;
    }

    public static final MybankFeeTypeEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankFeeTypeEnum[] types = values();

            // Returns the first constant whose code equals the input exactly; otherwise, as for
            // null or empty input, null.
            for (MybankFeeTypeEnum e : types) {
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }
}
