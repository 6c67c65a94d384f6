/*
 * Declares the HTTP contract under /ms/ai: a POST to /detection takes a picture condition in the
 * request body and returns the recognition result.
 */
package com.brivitra.merchantsign.api.mvc.service;

import com.brivitra.merchantsign.api.mvc.service.condition.PictureDiscernCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.PictureDiscernDTO;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * AI相关接口
 */
@RequestMapping("/ms/ai")
public interface AiService {

    /**
     * 图片识别
     * @param pictureDiscernCondition
     */
    @RequestMapping(value = "/detection",method = RequestMethod.POST)
    PictureDiscernDTO imageDiscern(@RequestBody PictureDiscernCondition pictureDiscernCondition);

    /**
     * A POST to /ms/ai/test with no request body and no response content.
     */
    @RequestMapping(value = "/test",method = RequestMethod.POST)
    void test();
}
