/*
 * Serves channel template configuration as a REST controller over AutoMsChannelTemplateMapper.
 * Reads turn each stored template except the QUICK_MERCHANT_SIGN channel into a
 * ChannelTemplateDTO. Updates copy command fields onto a new model and write it by primary key.
 * Both directions map two fields by hand: the PayChannelEnum to and from payChannelId, and
 * templateId to and from formTemplateId.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.ChannelTemplateService;
import com.brivitra.merchantsign.api.mvc.service.command.UpdateChannelTemplateCommand;
import com.brivitra.merchantsign.api.mvc.service.command.UpdateChannelTemplateListCommand;
import com.brivitra.merchantsign.api.mvc.service.dto.ChannelTemplateDTO;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelTemplateMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplateExample;

import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 描述: 支付渠道模板配置服务
 */

@Slf4j
@RestController
public class ChannelTemplateServiceImpl implements ChannelTemplateService {

    @Autowired
    private AutoMsChannelTemplateMapper msChannelTemplateMapper;

    @Override
    public List<ChannelTemplateDTO> queryChannelTemplate() {
        // An example with no criteria selects every row, including the quick-sign one that is
        // filtered out next.
        List<AutoMsChannelTemplate> autoMsChannelTemplates = msChannelTemplateMapper.selectByExample(new AutoMsChannelTemplateExample());
        // The quick merchant sign channel is dropped by matching its enum value against the stored
        // id, so it never appears in the returned list.
        return autoMsChannelTemplates.stream()
                .filter(c -> !PayChannelEnum.QUICK_MERCHANT_SIGN.value.equals(c.getPayChannelId()))
                .map(e -> {
                    ChannelTemplateDTO channelTemplateDTO = new ChannelTemplateDTO();
                    // copyProperties fills only same-named properties, so the channel and template
                    // id are set explicitly after it.
                    BeanUtils.copyProperties(e,channelTemplateDTO);
                    channelTemplateDTO.setPayChannel(PayChannelEnum.of(e.getPayChannelId()));
                    channelTemplateDTO.setTemplateId(e.getFormTemplateId());
                    return channelTemplateDTO;
        }).collect(Collectors.toList());

    }

    @Override
    @Transactional
    public Boolean updateChannelTemplate(@RequestBody UpdateChannelTemplateCommand command) {
        AutoMsChannelTemplate channelTemplate = new AutoMsChannelTemplate();
        BeanUtils.copyProperties(command,channelTemplate);
        // A command without a pay channel throws NullPointerException here, before anything is
        // written.
        channelTemplate.setPayChannelId(command.getPayChannel().value);
        channelTemplate.setFormTemplateId(command.getTemplateId());
        // Writes by the primary key copied from the command; the mapper's result is ignored and
        // TRUE is returned regardless.
        msChannelTemplateMapper.updateByPrimaryKey(channelTemplate);
        return Boolean.TRUE;
    }

    @Override
    @Transactional
    public Boolean updateChannelTemplateList(@RequestBody UpdateChannelTemplateListCommand command) {
        // Every item is converted before the first write, so one item with a null pay channel
        // fails the call with nothing written.
        List<AutoMsChannelTemplate> autoMsChannelTemplates = command.getItems().stream()
                .map(e -> {
                    AutoMsChannelTemplate channelTemplate = new AutoMsChannelTemplate();
                    BeanUtils.copyProperties(e,channelTemplate);
                    channelTemplate.setPayChannelId(e.getPayChannel().value);
                    channelTemplate.setFormTemplateId(e.getTemplateId());
                    return channelTemplate;
                }).collect(Collectors.toList());
        // Updates run one at a time inside the method's transaction, so an exception on a later
        // item rolls back the earlier ones.
        autoMsChannelTemplates.forEach(item -> msChannelTemplateMapper.updateByPrimaryKey(item));
        return Boolean.TRUE;
    }
}
