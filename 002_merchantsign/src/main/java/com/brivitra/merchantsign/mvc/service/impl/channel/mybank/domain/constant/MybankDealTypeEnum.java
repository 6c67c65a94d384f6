/*
 * Defines the three business-operation types with codes "01" to "03" and resolves a code to its
 * constant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

/**
 * 网商银行经营类型
 */
public enum MybankDealTypeEnum {

    /**
     * 经营类型
     */
    ENTITY("实体特约商户", "01"),
    INTERNET("网络特约商户", "02"),
    ENTITYAND_INTERNET("实体兼网络特约商户", "03");

    /**
     * Chinese label, distinct from the identifier that name() returns.
     */
    public final String name;
    public final String value;

    private MybankDealTypeEnum(String name, String value){
        this.name = name;
        this.value = value;
    }

    public static final MybankDealTypeEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankDealTypeEnum[] types = values();

            for (MybankDealTypeEnum e : types) {
                // Exact match only; an unknown, null or empty code yields null.
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }
}
