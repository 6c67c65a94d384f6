package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 计费方式
 */
public enum CalcType {

    SINGLE("单笔", 1),
    RATIO("比例", 2);

    private String desc;
    private Integer index;

    CalcType(String desc, Integer index) {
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
