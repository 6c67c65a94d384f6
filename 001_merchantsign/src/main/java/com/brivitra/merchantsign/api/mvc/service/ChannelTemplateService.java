package com.brivitra.merchantsign.api.mvc.service;

import com.brivitra.merchantsign.api.mvc.service.command.UpdateChannelTemplateCommand;
import com.brivitra.merchantsign.api.mvc.service.command.UpdateChannelTemplateListCommand;
import com.brivitra.merchantsign.api.mvc.service.dto.ChannelTemplateDTO;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 渠道模板相关接口
 */
@RequestMapping("/ms/channel")
public interface ChannelTemplateService {

    /**
     * 获取渠道模板列表
     */
    @RequestMapping("/query-channel-template")
    List<ChannelTemplateDTO> queryChannelTemplate();

    /**
     * 修改渠道模板
     */
    @RequestMapping(value = "/update-channel-template", method = RequestMethod.POST)
    Boolean updateChannelTemplate(@RequestBody UpdateChannelTemplateCommand updateChannelTemplateCommand);

    /**
     * 批量修改渠道模板
     */
    @RequestMapping(value = "/update-channel-template-list", method = RequestMethod.POST)
    Boolean updateChannelTemplateList(@RequestBody UpdateChannelTemplateListCommand updateChannelTemplateListCommand);
}
