/*
 * Pairs the debit and credit bank card kinds with a Chinese label and a numeric index: DEBIT is 1,
 * CREDIT is 2. It offers two lookups that match on different keys: one on the label, one on the
 * constant name.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * @Description 贷记卡与借记卡常规对应
 * <p>
 * DEBIT-借记卡  CREDIT-贷记卡
 */
public enum OnlineCardType {

    DEBIT("借记卡", 1), CREDIT("贷记卡", 2);

    private String desc;
    private Integer index;

    OnlineCardType(String desc, Integer index) {
        this.desc = desc;
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * Scans the constants in declaration order and returns the one whose label equals the argument
     * exactly, for example "贷记卡" gives CREDIT. Any other string, null included, gives null, so
     * callers must check the result.
     */
    public static OnlineCardType getOnlineCardType(String cardDesc) {
        OnlineCardType[] onlineCardType = OnlineCardType.values();

        for (OnlineCardType OnlineCardType : onlineCardType) {
            if (OnlineCardType.desc.equals(cardDesc)) {
                return OnlineCardType;
            }
        }
        return null;
    }

    /**
     * Matches on the constant name, not the label, so "CREDIT" is true while "贷记卡" is false. A
     * null argument is false.
     */
    public static boolean contains(String cardType) {

        OnlineCardType[] onlineCardType = OnlineCardType.values();

        for (OnlineCardType OnlineCardType : onlineCardType) {
            if (OnlineCardType.name().equals(cardType)) {
                return true;
            }
        }

        return false;
    }

}
