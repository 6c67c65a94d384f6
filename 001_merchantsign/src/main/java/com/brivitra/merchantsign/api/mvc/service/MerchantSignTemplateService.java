/*
 * Declares endpoints for sign form templates: importing an XML template from an uploaded file,
 * fetching a template by condition, and converting region data. Each is POST, and none validates
 * its body.
 */
package com.brivitra.merchantsign.api.mvc.service;

import com.brivitra.merchantsign.api.mvc.service.condition.GetTemplateCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.TransitionRegionCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignTemplateDTO;
import com.brivitra.merchantsign.api.mvc.service.dto.TransitionRegionDTO;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.multipart.MultipartFile;

/**
 * Paths here mix hyphen and underscore styles, so the region endpoint must be called exactly as
 * /ms/sign-template/transition_region.
 */
@RequestMapping("/ms/sign-template")
public interface MerchantSignTemplateService {

    /**
     * 导入XML模板
     * @return
     */
    @RequestMapping(value = "/parse-form-xml",method = RequestMethod.POST)
    Boolean importXML(@RequestBody MultipartFile file);

    /**
     * 获取签约模板
     * @param condition
     * @return
     */
    @RequestMapping(value = "/get",method = RequestMethod.POST)
    MchSignTemplateDTO getTemplate(@RequestBody GetTemplateCondition condition);

    /**
     * 地址转换
     * @param condition
     * @return
     */
    @RequestMapping(value = "/transition_region",method = RequestMethod.POST)
    TransitionRegionDTO transitionRegion(@RequestBody TransitionRegionCondition condition);
}
