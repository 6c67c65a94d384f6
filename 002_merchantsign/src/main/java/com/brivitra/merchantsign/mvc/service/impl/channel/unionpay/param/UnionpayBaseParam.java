package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import lombok.Data;

/**
 * 云闪付请求公共参数，由 UnionpayHttpClientUtils 按字段名赋值
 */
@Data
public class UnionpayBaseParam {

    /**
     * 服务商平台编号
     */
    private String serProvId;

    /**
     * 签名
     */
    private String signature;

}
