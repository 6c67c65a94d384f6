/*
 * Maps payment entry apps to numeric codes and display names, and turns a stored code back into
 * its constant.
 */
package com.brivitra.merchantsign.api.enums;

/**
 * 支付入口
 */
public enum PayEntry {

    ALIPAY(1, "支付宝"),
    WXPAY(2, "微信"),
    UNIONPAY(3, "云闪付"),
    ;

    /**
     * 编码
     */
    private final int code;

    /**
     * 名称
     */
    private final String name;

    PayEntry(int code, String name) {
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
    public static PayEntry getByCode(byte code) {
        // Linear scan that widens the byte to int: code 2 gives WXPAY, and an unmatched code such
        // as 0 returns null.
        for (PayEntry e : PayEntry.values()) {
            if (e.code == code) {
                return e;
            }
        }
        return null;
    }
}
