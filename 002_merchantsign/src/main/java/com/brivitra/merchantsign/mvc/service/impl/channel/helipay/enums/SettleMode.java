package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 结算方式
 */
public enum SettleMode {

    MERGE("合并结算", 1);

    private String desc;
    private Integer index;

    SettleMode(String desc, Integer index) {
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
