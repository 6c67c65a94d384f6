/*
 * Defines the single certificate type accepted for the responsible person, ID card with code "01",
 * and resolves a code to it.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

public enum MybankPrincipalCertTypeEnum {

    /**
     * 负责人证件类型
     */
    ID_CARD("01", "身份证");


    public final String value;
    public final String name;

    private MybankPrincipalCertTypeEnum(String value, String name){
        this.value = value;
        this.name = name;
    }

    public static final MybankPrincipalCertTypeEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankPrincipalCertTypeEnum[] types = values();

            for (MybankPrincipalCertTypeEnum e : types) {
                // With one constant, only "01" returns ID_CARD; every other input, null and empty
                // included, returns null.
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }
}
