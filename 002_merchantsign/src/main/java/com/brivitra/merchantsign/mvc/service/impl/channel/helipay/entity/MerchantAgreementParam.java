/*
 * Parameters for applying for and querying the merchant agreement.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import lombok.Data;

/**
 * 商户协议申请及查询参数
 */
@Data
public class MerchantAgreementParam {
    private String merchantNo;
    private String orderNo;
    private String phone;
    private String email;
    private String idCard;
}
