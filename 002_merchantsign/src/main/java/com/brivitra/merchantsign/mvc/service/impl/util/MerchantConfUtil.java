/*
 * Finds the pay channel that a merchant uses for one pay entry and pay type. It queries the
 * merchant configuration table and copies the channel, entry and type of the first matching row
 * into a DTO; no match yields null.
 */
package com.brivitra.merchantsign.mvc.service.impl.util;

import com.brivitra.merchantsign.api.mvc.service.dto.PayChannelConfigDTO;
import com.brivitra.merchantsign.mvc.dao.mapper.AutoPayMerchantConfMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoPayMerchantConf;
import com.brivitra.merchantsign.mvc.dao.model.AutoPayMerchantConfExample;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 商户支付路由：商户按支付入口和支付方式配置的通道
 */
@Component
public class MerchantConfUtil {

    @Resource
    private AutoPayMerchantConfMapper payMerchantConfMapper;

    /**
     * @return 商户为该支付入口和支付方式配置的通道，未配置时返回null
     */
    public PayChannelConfigDTO routeMerchantConf(Long merchantId, byte payEntry, byte payType) {
        AutoPayMerchantConfExample example = new AutoPayMerchantConfExample();
        // All three conditions sit in one criteria and are ANDed, so a row must match merchant,
        // entry and type together.
        example.createCriteria().andMerchantIdEqualTo(merchantId).andPayEntryEqualTo(payEntry).andPayTypeEqualTo(payType);
        List<AutoPayMerchantConf> confs = payMerchantConfMapper.selectByExample(example);
        // An empty or null result means no route, and the caller gets null rather than an empty
        // DTO.
        if (CollectionUtils.isEmpty(confs)) {
            return null;
        }
        // When several rows match, the first one the mapper returns wins; the example sets no
        // ordering, so the database decides which row that is.
        AutoPayMerchantConf conf = confs.get(0);
        PayChannelConfigDTO dto = new PayChannelConfigDTO();
        dto.setPayChannelId(conf.getPayChannelId());
        dto.setPayEntry(conf.getPayEntry());
        dto.setPayType(conf.getPayType());
        return dto;
    }
}
