/*
 * Maps the four payment channel codes "01" to "04" to constants and resolves a code back through
 * of().
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

/**
 * 支付渠道
 */
public enum MybankPayChannelEnum {

    Ali("01","支付宝"),
    WX("02","微信支付"),
    QQ("03","手机QQ"),
    JD("04","京东钱包");

    public final String value;
    public final String name;

    /**
     * Value first, then label, so WX carries "02" as value and its Chinese label as name.
     */
    private MybankPayChannelEnum(String value, String name){
        this.value = value;
        this.name = name;
    }

    public static final MybankPayChannelEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankPayChannelEnum[] types = values();

            for (MybankPayChannelEnum e : types) {
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }
}
