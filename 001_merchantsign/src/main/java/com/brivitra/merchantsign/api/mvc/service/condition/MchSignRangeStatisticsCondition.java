/*
 * Query parameters for sign statistics over a date range: the service provider app id, a list of
 * outer merchant numbers, and start and end dates.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 日期范围签约统计参数
 */
@Data
public class MchSignRangeStatisticsCondition {
    /**
     * 服务商appid
     */
    private String appId;
    private List<String> outMerchantNos;
    /**
     * 开始日期
     */
    private Date startDate;
    /**
     * 结束日期
     */
    private Date endDate;
}
