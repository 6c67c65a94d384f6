/*
 * Row view of a channel template. It links a pay channel to its form template id and holds enabled
 * and pay-enabled flags, a sign priority and a required flag.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;

import lombok.Data;

/**
 * 渠道模板
 */
@Data
public class ChannelTemplateDTO {
    private Long id;
    /**
     * 支付渠道
     */
    private PayChannelEnum payChannel;
    /**
     * 表单模板id
     */
    private Long templateId;
    private Byte enabled;
    private Byte payEnabled;
    private Integer merchantSignPriority;
    private Byte required;
}
