package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.payservice.util.bestpay.common.request;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * <p>
 * 请求接口，提供响应类型与服务端URL
 * </p>
 *
 */
public interface Request<T> {


    /**
     * 返回当前请求响应的类型
     * @return 当前请求响应的类型
     */
    @JSONField(serialize = false)
    Class<T> getResponseClass();

    /**
     * 返回服务端的URL
     * @return 服务端URL
     */
    @JSONField(serialize = false)
    String getServerUrl();


}
