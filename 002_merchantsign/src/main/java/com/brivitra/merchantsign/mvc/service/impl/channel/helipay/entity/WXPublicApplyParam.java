/*
 * Lombok @Data bean for an official-account filing request or query: merchant and order
 * identifiers, channel name, report id and three string lists.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import lombok.Data;

import java.util.List;

/**
 * 微信公众号报备申请及查询参数
 */
@Data
public class WXPublicApplyParam {
    private String merchantNo;
    private String orderNo;
    private String merchantChannelName;
    private String reportId;
    private List<String> appIds;
    private List<String> authPayDirs;
    private List<String> subscribeAppIds;
}
