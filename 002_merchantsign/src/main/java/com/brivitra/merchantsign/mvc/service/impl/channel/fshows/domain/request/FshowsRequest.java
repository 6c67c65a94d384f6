/*
 * Holds the outer Fshows request envelope: routing and signing fields, plus a request model
 * serialized to a JSON string in biz_content. Format, sign method and version default to json, md5
 * and 1.0.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description Fshows 请求报文
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FshowsRequest {

    /**
     * Only biz_content is filled here. Vendor, app, method, nonce and sign stay null until the
     * caller sets them, while the field defaults still apply.
     */
    public FshowsRequest(AbstractFshowsRequestModel model) {
        this.setBizContent(model.toJson());
    }

    private static final Logger log = LoggerFactory.getLogger(FshowsRequest.class);

    @JsonProperty("vendor_sn")
    private String vendorSn;

    @JsonProperty("app_id")
    private String appId;

    @JsonProperty("method")
    private String method;

    @JsonProperty("format")
    private String format = "json";

    @JsonProperty("sign_method")
    private String signMethod = "md5";

    @JsonProperty("sign")
    private String sign;

    @JsonProperty("nonce")
    private String nonce;

    @JsonProperty("version")
    private String version = "1.0";

    @JsonProperty("biz_content")
    private String bizContent;

    /**
     * Lombok does not generate builder fields that are already declared here, so builder-made
     * requests start from the same defaults instead of null.
     */
    public static class FshowsRequestBuilder {
        private String format = "json";
        private String signMethod = "md5";
        private String version = "1.0";
    }
}
