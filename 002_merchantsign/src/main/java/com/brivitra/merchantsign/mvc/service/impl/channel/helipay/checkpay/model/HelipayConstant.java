/*
 * Fixed settings for this channel's requests: the "&" joiner for parameters, the request endpoint
 * URL, two merchant numbers and the MD5 signing key. All are compile-time constants shared by
 * callers.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.model;

public class HelipayConstant {

    /***************************合利宝参数********************************/

    /**
     * 参数拼接符号
     */
    public static final String SPLIT = "&";

    /**
     * 请求地址
     */
    public static final String REQUEST_URL = "http://pay.trx.helipay.com/trx/app/interface.action";


    /**
     * 预支付商户编号
     */
    public static final String PA_MERCHANT_NO = "YOUR_PA_MERCHANT_NO";

    /**
     * 商户编号
     */
    public static final String MERCHANT_NO = "";

    /**
     * 请求参数签名密钥
     */
    public static final String SIGNKEY_MD5 = "YOUR_MD5_SIGN_KEY"; //MD5密钥


}
