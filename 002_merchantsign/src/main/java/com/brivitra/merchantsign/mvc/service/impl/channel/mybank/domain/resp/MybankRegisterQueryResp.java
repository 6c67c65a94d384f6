/*
 * Holds the bank's reply to a register-and-query call. JSON keys that start with a capital letter
 * map onto the fields, and two helpers read the registration status code.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Objects;

/**
 * @Description: 注册做单并查询响应参数包装类
 */
@Data
public class MybankRegisterQueryResp extends MybankBaseRespInfo {

    @JsonProperty("MerchantId")
    private String merchantId;
    /**
     * 注册状态
     * 0:入驻审核中
     * 1:入驻成功
     * 2:入驻失败
     */
    @JsonProperty("RegisterStatus")
    private String registerStatus;
    @JsonProperty("OrderNo")
    private String orderNo;
    @JsonProperty("FailReason")
    private String failReason;
    /**
     * 账户Id
     */
    @JsonProperty("AccountNo")
    private String accountNo;

    /**
     * 微信渠道开通列表
     */
    @JsonProperty("WechatChannelList")
    private String wechatChannelList;

    @JsonProperty("Smid")
    private String smid;

    /**
     * 支付宝渠道开通列表
     */
    @JsonProperty("AlipayChannelList")
    private String alipayChannelList;


    /**
     * 商家入驻成功
     */
    public Boolean entryIsSuccess(){
        // The compare is null-safe: a missing status gives false, and "2" or any unknown code also
        // gives false.
        return Objects.equals(registerStatus, "1");
    }

    /**
     * When both helpers return false, the status is "2", null or an unrecognised code, and neither
     * helper tells these cases apart.
     */
    public Boolean entryIsProcessing(){
        return Objects.equals(registerStatus, "0");
    }
}
