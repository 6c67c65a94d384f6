package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 费率计算模式
 */
public enum AppFeeMode {

    DEFAULT("默认", 1);

    private String desc;
    private Integer index;

    AppFeeMode(String desc, Integer index) {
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
