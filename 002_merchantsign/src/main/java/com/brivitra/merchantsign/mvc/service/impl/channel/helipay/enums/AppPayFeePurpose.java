package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 手续费收费用途
 */
public enum AppPayFeePurpose {

    DEFAULT("默认", 1);

    private String desc;
    private Integer index;

    AppPayFeePurpose(String desc, Integer index) {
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
