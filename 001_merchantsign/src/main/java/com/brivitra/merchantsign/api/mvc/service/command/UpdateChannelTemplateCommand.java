package com.brivitra.merchantsign.api.mvc.service.command;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;

import lombok.Data;

/**
 * 修改渠道模板；按id整行更新，其余字段原样带回(见ChannelTemplateDTO)
 */
@Data
public class UpdateChannelTemplateCommand {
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
