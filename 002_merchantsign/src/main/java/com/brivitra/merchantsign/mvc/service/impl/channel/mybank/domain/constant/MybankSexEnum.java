/*
 * Maps the single-letter sex codes "M" and "F" to constants and resolves a code back through of().
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

/**
 * 网商性别
 */
public enum MybankSexEnum {

    /**
     * 性别
     */
    MALE("M", "男性"),
    FAMALE("F", "女性");

    public final String value;
    public final String name;

    private MybankSexEnum(String value, String name){
        this.value = value;
        this.name = name;
    }

    public static final MybankSexEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankSexEnum[] types = values();

            for (MybankSexEnum e : types) {
                // Objects.equals compares exactly, so of("M") returns MALE but of("m") returns
                // null.
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }
}
