/*
 * Channel reply: the code field gives the business result, while the data and sign fields carry
 * the encrypted payload and its signature.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import lombok.Data;

/**
 * 合利宝接口的响应：code为"0000"时成功，data为加密的业务数据，sign为data的签名；
 * success表示请求已送达并得到响应
 */
@Data
public class GenericResponse {
    private String code;
    private String message;
    private String data;
    private String sign;
    /**
     * This flag is separate from the code, and HeliPayApplication requires both before it decrypts
     * anything.
     */
    private boolean success;
}
