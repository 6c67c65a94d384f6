package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums;

/**
 * 进件审核状态
 */
public enum MerchantEntryStatus {
    /** 待审核 */
    INIT,
    /** 审核通过 */
    AUDITED,
    /** 审核驳回 */
    OVERRULE
}
