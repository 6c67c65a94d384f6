/*
 * Declares the HTTP contract for the Wx unified order: a POST whose JSON body binds to
 * UnifiedOrderByWxRequest and whose result is a UnifiedOrderResponse.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.request.UnifiedOrderByWxRequest;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.response.UnifiedOrderResponse;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This class-level mapping prefixes every method path, so the endpoint resolves to
 * /helipay-direct-pay/unified-order-wx.
 */
@RequestMapping("/helipay-direct-pay")
public interface HeliPayInterface {

    /**
     * 合利宝微信统一下单（unifiedOrder）
     */
    @RequestMapping(value = "/unified-order-wx",method = RequestMethod.POST)
    UnifiedOrderResponse unifiedOrderByWx(@RequestBody UnifiedOrderByWxRequest request);

}
