/*
 * Defines the three merchant kinds (natural person, individual business and enterprise) with codes
 * "01" to "03", and looks a code up through of().
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

/**
 * 网商银行商家类型
 */
public enum MybankMchTypeEnum {

    /**
     * 商家类型
     */
    NATURAL("自然人", "01"),
    INDIVIDUAL("个体工商户", "02"),
    ENTERPRISING("企业商户", "03");

    public final String name;
    public final String value;

    private MybankMchTypeEnum(String name, String value){
        this.name = name;
        this.value = value;
    }

    public static final MybankMchTypeEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankMchTypeEnum[] types = values();

            // Scans in declaration order; of("03") returns ENTERPRISING, and anything unmatched
            // returns null.
            for (MybankMchTypeEnum e : types) {
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }
}
