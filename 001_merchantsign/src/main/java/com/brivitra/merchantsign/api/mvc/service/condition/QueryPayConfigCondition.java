package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;

/**
 * 查询渠道配置参数
 */
@Data
public class QueryPayConfigCondition {
    /**
     * 服务商appid
     */
    private String appId;
}
