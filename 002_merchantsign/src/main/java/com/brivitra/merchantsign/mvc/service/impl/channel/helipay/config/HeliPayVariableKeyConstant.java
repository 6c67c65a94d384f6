/*
 * Holds the string keys under which request success flags and result objects are stored and looked
 * up. The fields are static but not final, so they are not compile-time constants and cannot serve
 * as switch case labels.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config;

public class HeliPayVariableKeyConstant {

    public static String IS_REQUEST_SUCCESS = "isMchSignRequestSuccess";  // 汇付商家入驻接口是否请求成功失败标识
    public static String MCH_SIGN_RESULT_DTO = "mchSignResultDto";

    public static String IS_UPLOAD_REQUEST_SUCCESS = "isUploadRequestSuccess";
    public static String IS_OPEN_PRO_REQUEST_SUCCESS = "isOpenProRequestSuccess";
    public static String IS_WX_SIGN_REQUEST_SUCCESS = "isWxSignRequestSuccess";  // 汇付微信公众号入驻申请接口是否请求成功失败标识

    public static String AGREEMENT_RESULT_DTO = "agreementResultDto";  // 汇付商家签署协议结果

    public static String WX_SIGN_RESULT_DTO = "wxSignResultDto";

    public static String MERCHANT_SIGN_KEY = "outMerchantNo";
    public static String ISV_KEY = "isv";

}
