/*
 * Carries an electronic contract reply: account and bank, merchant code and name, contract number
 * and text, expiry, a signing page URL and a verification code, plus the result code, message,
 * signature and trace number. Each field has matching fastjson and Gson names, so either library
 * maps the same snake_case JSON onto it.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import lombok.Data;

@Data
public class FuiouElecContractResDto {

    /**
     * 开户账户号
     */
    @SerializedName("acnt_no")
    @JSONField(name = "acnt_no")
    private String acntNo;

    /**
     * 银行名称
     */
    @SerializedName("bank_nm")
    @JSONField(name = "bank_nm")
    private String bankNm;

    /**
     * 协议文本内容
     */
    @SerializedName("contract_content")
    @JSONField(name = "contract_content")
    private String contractContent;

    /**
     * 协议唯一流水号
     */
    @SerializedName("contract_no")
    @JSONField(name = "contract_no")
    private String contractNo;

    /**
     * 过期时间
     */
    @SerializedName("expire_ts")
    @JSONField(name = "expire_ts")
    private String expireTs;

    /**
     * 富友商户号
     */
    @SerializedName("mchnt_cd")
    @JSONField(name = "mchnt_cd")
    private String mchntCd;

    /**
     * 商户名称
     */
    @SerializedName("mchnt_name")
    @JSONField(name = "mchnt_name")
    private String mchntName;

    /**
     * 000000-成功，其他为失败
     */
    @SerializedName("ret_code")
    @JSONField(name = "ret_code")
    private String retCode;

    /**
     * 成功:成功， 其他:错误信息
     */
    @SerializedName("ret_msg")
    @JSONField(name = "ret_msg")
    private String retMsg;

    /**
     * 签名信息
     */
    @SerializedName("sign")
    @JSONField(name = "sign")
    private String sign;

    /**
     * 生成签署页面 url
     */
    @SerializedName("sign_url")
    @JSONField(name = "sign_url")
    private String signUrl;

    /**
     * 流水号
     */
    @SerializedName("trace_no")
    @JSONField(name = "trace_no")
    private String traceNo;

    /**
     * 验证码
     */
    @SerializedName("verify_no")
    @JSONField(name = "verify_no")
    private String verifyNo;
}
