/*
 * Input for turning a province, city and district into one pay channel's region values.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;

/**
 * 地址转换参数
 */
@Data
public class TransitionRegionCondition {
    /**
     * 支付渠道
     */
    private Integer payChannelId;
    private String province;
    private String city;
    /**
     * 区县
     */
    private String dis;
}
