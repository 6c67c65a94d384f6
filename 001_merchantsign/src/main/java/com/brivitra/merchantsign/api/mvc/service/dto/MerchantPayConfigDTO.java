/*
 * Lombok-generated accessors expose a store's list of per-channel payment configuration entries.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

import java.util.List;

/**
 * 门店 收款方式、先有信息
 *
 */
@Data
public class MerchantPayConfigDTO {

    private List<PayChannelConfigDTO> channelConfigDTOList;
}
