/*
 * Holds the reply to an electronic contract signing request, with every value kept as a raw
 * String, including the expiry timestamp and return code, so no parsing or validation happens
 * during binding. Each field carries both a Gson and a fastjson name annotation with the same
 * snake_case key, so either library maps the same JSON onto these camelCase fields.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString; since no field is
 * excluded, equality and the printed form cover all eleven fields.
 */
@Data
@EqualsAndHashCode
@ToString
public class FuiouElecContractSignResDto {

    /** 银行户号 */
    @SerializedName("acnt_no")
    @JSONField(name = "acnt_no")
    private String acntNo;
    /** 银行名称 */
    @SerializedName("bank_nm")
    @JSONField(name = "bank_nm")
    private String bankNm;
    /** 电子签约协议 */
    @SerializedName("contract_content")
    @JSONField(name = "contract_content")
    private String contractContent;
    /** 签约模板 */
    @SerializedName("contract_no")
    @JSONField(name = "contract_no")
    private String contractNo;
    /** 签约有效期 */
    @SerializedName("expire_ts")
    @JSONField(name = "expire_ts")
    private String expireTs;
    /** 商户号 */
    @SerializedName("mchnt_cd")
    @JSONField(name = "mchnt_cd")
    private String mchntCd;
    /** 商户名称 */
    @SerializedName("mchnt_name")
    @JSONField(name = "mchnt_name")
    private String mchntName;
    /** 返回码 */
    @SerializedName("ret_code")
    @JSONField(name = "ret_code")
    private String retCode;
    /** 返回码描述 */
    @SerializedName("ret_msg")
    @JSONField(name = "ret_msg")
    private String retMsg;
    /** 签约签名 */
    @SerializedName("sign")
    @JSONField(name = "sign")
    private String sign;
    /** 签约短链接 */
    @SerializedName("sign_url")
    @JSONField(name = "sign_url")
    private String signUrl;

}
