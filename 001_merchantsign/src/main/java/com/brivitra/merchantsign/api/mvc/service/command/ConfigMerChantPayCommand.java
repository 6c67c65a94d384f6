package com.brivitra.merchantsign.api.mvc.service.command;

import java.util.List;

import javax.validation.Valid;

import lombok.Data;

/**
 * 配置商户支付产品
 */
@Data
public class ConfigMerChantPayCommand {

    /**
     * 外部商户号
     */
    private String outMerchantNo;

    /**
     * 各支付入口、支付方式使用的通道
     */
    @Valid
    private List<ConfigChannelCommand> items;
}
