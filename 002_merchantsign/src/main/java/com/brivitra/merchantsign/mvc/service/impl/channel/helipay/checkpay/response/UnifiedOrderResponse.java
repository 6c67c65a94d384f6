/*
 * Target type that HttpClientService.doPost parses a unified-order reply into, with fastjson
 * mapping JSON keys onto these properties.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.response;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.domain.BaseResponse;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 合利宝微信统一下单响应：code为"0000"时payInfo为拉起微信支付的参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UnifiedOrderResponse extends BaseResponse {
    /**
     * The payInfo field is meaningful only when this code is 0000.
     */
    private String code;
    private String message;
    private String merchantNo;
    private String orderId;
    private String serialNumber;
    private String payInfo;
}
