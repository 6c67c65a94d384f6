/*
 * Reads channel templates through the generated mapper. It offers one lookup by pay channel id and
 * one listing of every template whose enabled flag is 1.
 */
package com.brivitra.merchantsign.mvc.service.impl.infrastructure;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoMsChannelTemplateMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplateExample;
import com.brivitra.merchantsign.mvc.service.MsChannelTemplateService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MsChannelTemplateServiceImpl implements MsChannelTemplateService {
    private static final Logger log = LoggerFactory.getLogger(MsChannelTemplateServiceImpl.class);


    @Autowired
    private AutoMsChannelTemplateMapper channelTemplateMapper;

    /**
     * When several templates share a pay channel, the first row the mapper returns is used. No
     * match gives null, which callers must handle before reading template fields.
     */
    @Override
    public AutoMsChannelTemplate getByPayChannel(PayChannelEnum payChannel) {
        AutoMsChannelTemplateExample example = new AutoMsChannelTemplateExample();
        example.createCriteria().andPayChannelIdEqualTo(payChannel.value);
        List<AutoMsChannelTemplate> autoMsChannelTemplates = channelTemplateMapper.selectByExample(example);
        return autoMsChannelTemplates.isEmpty() ? null : autoMsChannelTemplates.get(0);
    }

    @Override
    public List<AutoMsChannelTemplate> findEnabled() {
        AutoMsChannelTemplateExample example = new AutoMsChannelTemplateExample();
        // The enabled column is a byte, hence the cast of 1.
        example.createCriteria().andEnabledEqualTo((byte)1);
        return channelTemplateMapper.selectByExample(example);
    }
}
