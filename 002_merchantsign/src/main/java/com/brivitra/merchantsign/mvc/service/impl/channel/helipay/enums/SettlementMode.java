package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 结算模式
 */
public enum SettlementMode {

    AUTO("自动结算", 1);

    private String desc;
    private Integer index;

    SettlementMode(String desc, Integer index) {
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
