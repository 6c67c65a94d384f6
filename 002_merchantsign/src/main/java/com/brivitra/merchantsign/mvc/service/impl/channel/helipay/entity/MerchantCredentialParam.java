/*
 * Qualification upload parameters for a file, where fileSign carries the file's MD5.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantCredentialType;
import lombok.Data;

/**
 * file类型商户资质上传参数，fileSign为文件的MD5
 */
@Data
public class MerchantCredentialParam {
    private String merchantNo;
    private String orderNo;
    private MerchantCredentialType credentialType;
    private String fileSign;
}
