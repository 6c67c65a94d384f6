/*
 * Groups per-channel configuration entries with a separate list of pay channel ids.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

import java.util.List;

/**
 * 商户配置
 *
 */
@Data
public class PayConfigDTO {

    private List<PayChannelConfigDTO> configs;
    private List<Integer> payChannelList;
}
