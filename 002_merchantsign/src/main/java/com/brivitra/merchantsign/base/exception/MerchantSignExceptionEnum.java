/*
 * Business error codes and messages of the sign service. Each constant supplies the code and
 * message pair for a BaseException, as the Alipay channel does when a merchant is missing.
 */
package com.brivitra.merchantsign.base.exception;

/**
 * 进件服务业务异常枚举
 */
public enum MerchantSignExceptionEnum {

    MERCHANT_NOT_EXIST("100001", "商户不存在"),
    ENTERPRISE_TO_BUSINESS_NOT_MODIFY("100002", "企业商户不可修改对公账户");

    private final String errCode;

    private final String errMsg;

    MerchantSignExceptionEnum(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
