/*
 * Holds the string key names used for workflow parameters.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel;

/**
 * 常量
 */
public final class VariableKeyConstant {

    // 工作流参数
    public static String MCH_SIGN_RESULT_DTO = "mchSignResultDto";
    public static String IS_REQUEST_SUCCESS = "isMchSignRequestSuccess";
    /**
     * The merchant sign key is stored under the name outMerchantNo.
     */
    public static String MERCHANT_SIGN_KEY = "outMerchantNo";
    public static String ISV_KEY = "isv";

}
