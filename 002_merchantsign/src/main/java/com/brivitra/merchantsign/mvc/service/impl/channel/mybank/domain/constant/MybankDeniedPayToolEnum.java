/*
 * Lists payment tools that are not enabled, each keyed by a code, with a lookup from code back to
 * constant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

public enum MybankDeniedPayToolEnum {

    /**
     * 不开通的支付工具
     */
    CREDIT_CARD("02", "信用卡"),
    HUABEI("03", "花呗");
                                            

    public final String value;
    public final String name;

    /**
     * Takes the code first and the label second, the reverse of some sibling enums here, so new
     * constants must follow this order.
     */
    private MybankDeniedPayToolEnum(String value, String name){
        this.value = value;
        this.name = name;
    }

    public static final MybankDeniedPayToolEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankDeniedPayToolEnum[] types = values();

            for (MybankDeniedPayToolEnum e : types) {
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }
}
