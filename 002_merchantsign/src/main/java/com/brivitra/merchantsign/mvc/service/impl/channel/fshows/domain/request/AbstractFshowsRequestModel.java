/*
 * Base for Fshows business parameters: toJson serialises the subclass fields, and the @JsonIgnore
 * vendorSn and secret stay out of that JSON.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request;

import com.brivitra.merchantsign.common.SerializationUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import lombok.Data;

/**
 * 首展请求业务参数基类：vendorSn与secret只用于报文与签名，不进入biz_content
 */
@Data
public abstract class AbstractFshowsRequestModel {

    /**
     * 服务商编号
     */
    @JsonIgnore
    private String vendorSn;

    /**
     * 签名密钥
     */
    @JsonIgnore
    private String secret;

    /**
     * 业务参数json（biz_content）
     */
    public String toJson() {
        return SerializationUtils.toJson(this);
    }
}
