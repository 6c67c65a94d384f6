/*
 * Counts merchant sign-ups for a single date or a date range and returns them as
 * MchSignStatisticsDTO. Each query takes one of two paths. If the condition carries a list of
 * outer merchant numbers, the mapper counts only those. If the list is null, the mapper gets the
 * app id followed by an underscore, which is the appId_flagId shape that SendInfromServiceImpl
 * splits outer merchant numbers into.
 */
package com.brivitra.merchantsign.mvc.service.impl;

import com.brivitra.merchantsign.api.mvc.service.MerchantSignStatisticsService;
import com.brivitra.merchantsign.api.mvc.service.condition.MchSignRangeStatisticsCondition;
import com.brivitra.merchantsign.api.mvc.service.condition.MchSignStatisticsCondition;
import com.brivitra.merchantsign.api.mvc.service.dto.MchSignStatisticsDTO;
import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 进件数统计
 */
@RestController
public class MerchantSignStatisticsServiceImpl implements MerchantSignStatisticsService {

    private static final Logger log = LoggerFactory.getLogger(MerchantSignStatisticsServiceImpl.class);

    @Autowired
    private MerchantSignDalMapper merchantSignMapper;

    @Override
    public MchSignStatisticsDTO query(@RequestBody @Validated MchSignStatisticsCondition condition) {
        Date queryDate =  condition.getQueryDate();
        List<String> outMerchantNos = condition.getOutMerchantNos();
        Long count = 0L;
        // Only null switches to the app id path, so an empty list still takes the merchant-number
        // branch.
        if(null != outMerchantNos) {
            count = merchantSignMapper.queryMerchantSignCount(condition.getOutMerchantNos(),queryDate);
        }else {
            // For example, app id A1 reaches the mapper as "A1_", and a null app id would reach it
            // as "null_".
            count = merchantSignMapper.queryMerchantSignCountByAppId(condition.getAppId() + "_",queryDate);
        }

        MchSignStatisticsDTO dto = new MchSignStatisticsDTO();
        // The DTO echoes the requested date next to the count, whichever branch produced that
        // count.
        dto.setSignDate(queryDate);
        dto.setSignCount(count);
        return dto;
    }

    @Override
    public List<MchSignStatisticsDTO> queryRange(@RequestBody @Validated MchSignRangeStatisticsCondition condition) {
        List<String> outMerchantNos = condition.getOutMerchantNos();
        List<MchSignStatisticsDTO> list;
        if(null != outMerchantNos) {
            // The mapper builds the DTO list itself, and this method returns it unchanged.
            list = merchantSignMapper.queryMerchantSignRangeCount(condition.getOutMerchantNos(),condition.getStartDate(),condition.getEndDate());
        }else {
            list = merchantSignMapper.queryMerchantSignRangeCountByAppId(condition.getAppId()+ "_",condition.getStartDate(),condition.getEndDate());
        }
        return list;
    }
}
