/*
 * Serves the unified-order endpoint declared by HeliPayInterface by logging the request as JSON
 * and forwarding it through HttpClientService.doPost. It then casts the result to
 * UnifiedOrderResponse, logs it and returns it unchanged.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.HeliPayInterface;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.payservice.util.http.HttpClientService;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.request.UnifiedOrderByWxRequest;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.response.UnifiedOrderResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HeliPayInterfaceImpl implements HeliPayInterface {

    private static final Logger log = LoggerFactory.getLogger(HeliPayInterfaceImpl.class);

    /**
     * 微信下单接口
     */
    @Override
    public UnifiedOrderResponse unifiedOrderByWx(@RequestBody UnifiedOrderByWxRequest request) {
        log.info("合利宝接口（unifiedOrder）请求：request={}", JSON.toJSONString(request));
        // The cast expects doPost to yield a UnifiedOrderResponse for this request; any other type
        // throws ClassCastException here.
        UnifiedOrderResponse response = (UnifiedOrderResponse) HttpClientService.doPost(request);
        // toString() is called directly on the result, so a null from doPost throws
        // NullPointerException before anything is returned.
        log.info("合利宝接口（unifiedOrder）响应：response={}",response.toString());
        return response;
    }


}
