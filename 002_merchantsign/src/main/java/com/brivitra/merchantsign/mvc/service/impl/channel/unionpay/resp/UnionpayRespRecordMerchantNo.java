package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp;

import lombok.Data;

/**
 * 回填子商户号
 */
@Data
public class UnionpayRespRecordMerchantNo {
    /**
     * 微信商户号
     */
    private String wechantPayRecordMerchantNo;
    /**
     * 支付宝商户号
     */
    private String aliPayRecordMerchantNo;
    /**
     * 银联商户号
     */
    private String unionPayRecordMerchantNo;



}
