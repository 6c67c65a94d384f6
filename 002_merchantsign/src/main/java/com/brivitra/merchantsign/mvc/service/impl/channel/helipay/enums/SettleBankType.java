package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 结算账户类型
 */
public enum SettleBankType {

    TOPRIVATE("对私", 1),
    TOPUBLIC("对公", 2);

    private String desc;
    private Integer index;

    SettleBankType(String desc, Integer index) {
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
