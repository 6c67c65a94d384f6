/*
 * Wraps the integer ids of the pay channels a merchant can use.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

import java.util.List;

/**
 * 商户可用支付渠道数据传输对象
 */
@Data
public class MerchantValidPayChannelDTO {

    private List<Integer> payChannelIds;
}
