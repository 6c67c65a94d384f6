package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 商户变更类型
 */
public enum MerchantEntryAlterationType {

    MERCHANT_INFO("商户信息", 1),
    SETTLE_BANKCARD("结算卡", 2);

    private String desc;
    private Integer index;

    MerchantEntryAlterationType(String desc, Integer index) {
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
