package com.brivitra.merchantsign.api.mvc.service;

import com.brivitra.merchantsign.api.mvc.service.condition.MchSignRangeStatisticsCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.MchSignStatisticsCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignStatisticsDTO;

import java.util.List;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 商户签约统计Service
 */
@RequestMapping("/ms/sign-statistics")
public interface MerchantSignStatisticsService {
    /**
     * 统计签约情况
     */
    @RequestMapping(value = "/query")
    MchSignStatisticsDTO query(@RequestBody @Validated MchSignStatisticsCondition mchSignStatisticsCondition);

    /**
     * 按通道查询商户签约日期范围内统计情况
     */
    @RequestMapping(value = "/query-range")
    List<MchSignStatisticsDTO> queryRange(@RequestBody @Validated MchSignRangeStatisticsCondition mchSignRangeStatisticsCondition);
}
