package com.brivitra.merchantsign.api.mvc.service.command;

import com.brivitra.merchantsign.api.mvc.service.dto.ChannelTemplateDTO;

/**
 * 修改渠道模板：按id整行更新，故带回查询所得的全部字段
 */
public class UpdateChannelTemplateCommand extends ChannelTemplateDTO {
}
