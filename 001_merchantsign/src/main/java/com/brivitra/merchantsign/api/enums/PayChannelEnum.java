/*
 * Lists payment channels with integer ids and an enable flag, and of finds a channel by id.
 */
package com.brivitra.merchantsign.api.enums;

/**
 * @description: 支付通道
 */
public enum PayChannelEnum {

    QUICK_MERCHANT_SIGN("一点进件", 0, true),
    MYBANK("网商", 14, false),
    HELIPAY("合利宝", 21, true),
    UNIONPAY("云闪付", 22, true),
    FUIOUPAY("富友",23,true),
    FSHOWSPAY("首展",24,true),
    /**
     * 微信、支付宝直连：不参与一点进件
     */
    WEIXIN("微信", 25, false),
    ALIPAY("支付宝", 26, false),
    ;

    /**
     * enable is false only for MYBANK, WEIXIN and ALIPAY.
     */
    PayChannelEnum(String name, Integer value, Boolean enable) {
        this.name = name;
        this.value = value;
        this.enable = enable;
    }

    /**
     * 名称
     */
    public final String name;

    /**
     * 通道id
     */
    public final Integer value;

    /**
     * 是否可用
     */
    public final Boolean enable;

    /**
     * 根据int 值返回枚举
     *
     * @param value 值
     * @return 枚举
     */
    public static final PayChannelEnum of(int value) {

        // Ids are not contiguous: of(14) returns MYBANK, while of(15) or of(-1) returns null.
        if (value < 0) {
            return null;
        }

        for (PayChannelEnum f : PayChannelEnum.values()) {
            // f.value is unboxed to int here, so the ids compare by number.
            if (f.value == value) {
                return f;
            }
        }

        return null;
    }

}
