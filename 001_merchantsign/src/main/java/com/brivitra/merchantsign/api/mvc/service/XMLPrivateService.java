package com.brivitra.merchantsign.api.mvc.service;

import com.brivitra.merchantsign.api.mvc.service.condition.ClearTemplateCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.GetMccInfoCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.GetRegionInfoXMLCondition;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 解析XML文件服务
 */
@RequestMapping("/ms/private")
public interface XMLPrivateService {

    /**
     * 获取地域渠道配置
     */
    @RequestMapping(value = "/get-region-item", method = RequestMethod.POST)
    Boolean getRegionItem(@RequestBody @Validated GetRegionInfoXMLCondition getRegionInfoXMLCondition);

    /**
     * 获取地域渠道配置映射关系
     */
    @RequestMapping(value = "/get-region-item-mapping", method = RequestMethod.POST)
    Boolean getRegionItemMapping(@RequestBody @Validated GetRegionInfoXMLCondition getRegionInfoXMLCondition);

    /**
     * 获取银联mcc渠道配置映射关系
     */
    @RequestMapping(value = "/get-unionpay-mcc-item-mapping", method = RequestMethod.POST)
    Boolean getUnionpayMccItemMapping(@RequestBody @Validated GetMccInfoCondition getMccInfoCondition);

    /**
     * 清除表单模板缓存
     */
    @RequestMapping(value = "/clear-template-cache", method = RequestMethod.POST)
    Boolean clearTemplateCache(@RequestBody ClearTemplateCondition clearTemplateCondition);
}
