package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;

/**
 *
 * 获取某支付渠道的模板接口参数
 *
 */
@Data
public class GetTemplateCondition {


    /**
     * 支付渠道
     */
    private Integer payChannelId;

    /**
     * 模板类型
     */
    private Byte templateType;
}
