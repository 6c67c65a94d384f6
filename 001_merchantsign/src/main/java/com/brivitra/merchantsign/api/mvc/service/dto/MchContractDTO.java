/*
 * Contract signing message with the merchant number, the interface name, the encrypted body and
 * its signature.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 合同签约报文(加密后的请求体与签名)
 */
@Data
public class MchContractDTO {
    private String merchantNo;
    /**
     * 接口名
     */
    private String interfaceName;
    /**
     * 加密内容
     */
    private String body;
    /**
     * 签名
     */
    private String sign;
}
