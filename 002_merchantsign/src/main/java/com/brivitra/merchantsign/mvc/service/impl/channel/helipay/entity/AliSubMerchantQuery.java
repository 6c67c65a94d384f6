/*
 * Single-field holder for the sub-merchant number used in a result query; the field is null until
 * the setter runs.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

/**
 * <p>
 * 支付宝入驻申请结果查询
 * </p>
 *
 */

public class AliSubMerchantQuery {

    private String subMerchantNo;

    public String getSubMerchantNo() {
        return subMerchantNo;
    }

    public void setSubMerchantNo(String subMerchantNo) {
        this.subMerchantNo = subMerchantNo;
    }

}
