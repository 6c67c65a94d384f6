/*
 * Qualification upload parameters for a URL, reused to carry the upload status and remark that
 * come back.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantCredentialType;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * url类型商户资质上传参数及其结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MerchantCredentialUrlParam {
    private String merchantNo;
    private String orderNo;
    private MerchantCredentialType credentialType;
    private String credentialUrl;
    private String credentialStatus;
    private String remark;
}
