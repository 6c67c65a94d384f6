package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.config;

/**
 * @Description 首展动态变量key
 */
public class FshowsPayVariableKeyConstant {

    /**
     *  进件请求是否成功
     */
    public static String IS_REQUEST_SUCCESS = "isMchSignRequestSuccess";

    /**
     * 请求上传是否成功
     */
    public static String IS_UPLOAD_REQUEST_SUCCESS = "isUploadRequestSuccess";
    /**
     * 微信官方调用是否成功
     */
    public static String IS_WX_SIGN_REQUEST_SUCCESS = "isWxSignRequestSuccess";

    /**
     * 首展进件返回的商户标识
     */
    public static String MERCHANT_SIGN_KEY = "outMerchantNo";

    /**
     * 首展服务商 ISV
     */
    public static String ISV_KEY = "isv";

}
