package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto;

import lombok.Data;

/**
 * 富友微信配置查询结果中的一条配置
 */
@Data
public class WechatConfigRetDto {

    /**
     * 微信子商户号
     */
    private String merchantNo;
}
