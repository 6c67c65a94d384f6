/*
 * Holds the fields of a HeliPay WeChat unified order; HttpClientService.doPost serializes its
 * properties into the signed form and parses the reply into the class that getResponseClass
 * returns.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.domain.Request;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.response.UnifiedOrderResponse;
import lombok.Data;

/**
 * 合利宝微信统一下单请求(公众号/小程序支付)，签名密钥由调用方随请求带来，不参与签名和日志
 */
@Data
public class UnifiedOrderByWxRequest implements Request<UnifiedOrderResponse> {
    private String merchantNo;
    private String orderId;
    private String orderAmount;
    private String goodsName;
    private String appId;
    private String openId;
    private String notifyUrl;
    private String clientIp;
    /**
     * doPost reads this key through getScanSignKey and appends it as the last element of the
     * signing string.
     */
    private String scanSignKey;
    private String scanEncryptKey;

    @Override
    public Class<UnifiedOrderResponse> getResponseClass() {
        return UnifiedOrderResponse.class;
    }
}
