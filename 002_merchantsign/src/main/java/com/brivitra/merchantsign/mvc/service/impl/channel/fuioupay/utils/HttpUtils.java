/*
 * Posts payment-interface form parameters in GBK through HttpClientUtil and appends the reply body
 * to the caller's buffer.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config.Const;

import java.io.IOException;
import java.util.Map;

/**
 * 富友支付接口请求：表单参数POST，应答正文追加到result
 */
public class HttpUtils {

    public static void post(String url, Map<String, String> params, StringBuffer result) throws IOException {
        result.append(HttpClientUtil.post(url, params, Const.charset));
    }
}
