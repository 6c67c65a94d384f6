/*
 * Holds the common UnionPay answer fields and judges success by the answer code alone.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp;

import lombok.Data;

/**
 * 云闪付应答公共参数
 */
@Data
public class UnionpayBaseResp {

    private static final String RESP_CODE_SUCCESS = "00";

    /**
     * 应答码，00 成功
     */
    private String respCode;

    /**
     * 应答信息
     */
    private String respMsg;

    /**
     * 签名
     */
    private String signature;

    /**
     * Calling equals on the constant makes a null respCode give false instead of throwing.
     */
    public boolean respSuccess() {
        return RESP_CODE_SUCCESS.equals(respCode);
    }
}
