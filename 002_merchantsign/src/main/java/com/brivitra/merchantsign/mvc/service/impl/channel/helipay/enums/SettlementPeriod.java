package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 结算周期
 */
public enum SettlementPeriod {

    T1("T+1", 1);

    private String desc;
    private Integer index;

    SettlementPeriod(String desc, Integer index) {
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
