/*
 * Declares reads of channel template records, one looked up by pay channel or the list findEnabled
 * returns; both hand back database model objects, not DTOs.
 */
package com.brivitra.merchantsign.mvc.service;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsChannelTemplate;

import java.util.List;

public interface MsChannelTemplateService {

    /**
     * 根据支付渠道查询商户进件模板信息
     * @param payChannel
     */
    AutoMsChannelTemplate getByPayChannel(PayChannelEnum payChannel);


    /**
     * 查询商户所有的有效渠道
     * @return
     */
    List<AutoMsChannelTemplate> findEnabled();
}
