/*
 * Declares endpoints for reading and changing merchant payment channel configuration. All of them
 * are POST with a JSON body marked for bean validation, so a body that breaks its declared
 * constraints is rejected before the handler runs.
 */
package com.brivitra.merchantsign.api.mvc.service;

import com.brivitra.merchantsign.api.mvc.service.command.ConfigMerChantPayCommand;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryMerchantPayConfigCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryPayChannelEnableInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryPayConfigCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.QueryValidChannelCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.MerchantPayConfigDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.MerchantValidPayChannelDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.PayChannelEnableInfoDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.PayConfigDTO;

import java.util.List;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * With this prefix, the channel info lookup, for example, is reached at
 * /ms/merchant-config/get-channel-info.
 */
@RequestMapping("/ms/merchant-config")
public interface MerchantConfigService {

    /**
     * 获取渠道配置
     * @param condition
     * @return
     */
    @RequestMapping(value = "/get-pay-config",method = RequestMethod.POST)
    PayConfigDTO getPayConfig(@RequestBody @Valid QueryPayConfigCondition condition);

    @RequestMapping(value = "/get-valid-pay-channel",method = RequestMethod.POST)
    MerchantValidPayChannelDTO getValidPayChannel(@RequestBody @Valid QueryValidChannelCondition condition);

    @RequestMapping(value = "/get-merchant-pay-config",method = RequestMethod.POST)
    MerchantPayConfigDTO getMerchantPayConfig(@RequestBody @Valid QueryMerchantPayConfigCondition condition);

    /**
     * The other endpoints here return looked-up data, but this one takes a command and answers
     * only with a Boolean. The caller gets a flag back, not the resulting configuration.
     */
    @RequestMapping(value = "/configuration-pay-product",method = RequestMethod.POST)
    Boolean configurationPayProduct(@RequestBody @Valid ConfigMerChantPayCommand command);

    @RequestMapping(value = "/get-channel-info",method = RequestMethod.POST)
    List<PayChannelEnableInfoDTO> getPayChannelEnableInfo(@RequestBody @Valid QueryPayChannelEnableInfoCondition condition);
}
