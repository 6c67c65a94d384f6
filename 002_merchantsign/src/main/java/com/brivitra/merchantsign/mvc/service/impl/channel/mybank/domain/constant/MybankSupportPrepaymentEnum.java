/*
 * Expresses whether T+0 settlement is supported as "Y" or "N" and turns such a flag back into its
 * constant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

/**
 * 网商银行
 */
public enum MybankSupportPrepaymentEnum {

    SUPPORT("支持T+0结算","Y"),
    NOT_SUPPORT("不支持T+0结算","N");

    public final String name;
    public final String value;

    private MybankSupportPrepaymentEnum(String name, String value){
        this.name = name;
        this.value = value;
    }

    public static final MybankSupportPrepaymentEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankSupportPrepaymentEnum[] types = values();

            for (MybankSupportPrepaymentEnum e : types) {
                // Only uppercase "Y" and "N" match; lowercase, null or empty input gives null,
                // which callers cannot tell apart from an unknown flag.
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }

}
