/*
 * Enum of the two fee-collection targets, each paired with a Chinese description and a numeric
 * index.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

/**
 * <p>
 * 收费用途（wxFeeCollector）
 * </p>
 *
 */

public enum FeeCollector {
    /** 收手续费账户 */
    FEEACCOUNT("收手续费账户",1),
    /** 自身资金账户 */
    OWN_CASHACCOUNT("自身资金账户",2);

    private String desc;
    /**
     * Index is 1 for FEEACCOUNT and 2 for OWN_CASHACCOUNT, kept apart from ordinal(), which starts
     * at 0.
     */
    private Integer index;

    FeeCollector(String desc, Integer index) {
        this.desc = desc;
        this.index = index;
    }
    public String getDesc() {
        return desc;
    }
    public Integer getIndex() {
        return index;
    }
}
