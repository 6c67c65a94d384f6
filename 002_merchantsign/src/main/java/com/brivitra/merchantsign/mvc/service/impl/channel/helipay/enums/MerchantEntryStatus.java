package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 进件审核状态
 */
public enum MerchantEntryStatus {

    INIT("待审核", 1),
    AUDITED("审核通过", 2),
    OVERRULE("审核驳回", 3);

    private String desc;
    private Integer index;

    MerchantEntryStatus(String desc, Integer index) {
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
