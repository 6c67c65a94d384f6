package com.brivitra.merchantsign.api.mvc.service.command;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;

import lombok.Data;

/**
 * 发送短信验证码
 */
@Data
public class SendSmsCommand {
    /**
     * 通道，一点进件时发往所有可用通道
     */
    private PayChannelEnum payChannel;
    /**
     * 入驻商户号
     */
    private String outMerchantNO;
    /**
     * 手机号
     */
    private String mobile;
}
