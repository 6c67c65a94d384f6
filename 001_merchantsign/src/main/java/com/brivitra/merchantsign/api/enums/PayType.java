/*
 * Maps payment methods to numeric codes and display names, and turns a stored code back into its
 * constant.
 */
package com.brivitra.merchantsign.api.enums;

/**
 * 支付方式
 */
public enum PayType {

    SCAN(1, "扫码支付"),
    PUBLIC(2, "公众号支付"),
    SWIPE(3, "刷卡支付"),
    ;

    /**
     * 编码
     */
    private final int code;

    /**
     * 名称
     */
    private final String name;

    PayType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * 根据编码返回枚举，不存在时返回null
     */
    public static PayType getPayType(byte code) {
        // Linear scan that widens the byte to int: code 3 gives SWIPE, and an unmatched code such
        // as 4 returns null.
        for (PayType e : PayType.values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}
