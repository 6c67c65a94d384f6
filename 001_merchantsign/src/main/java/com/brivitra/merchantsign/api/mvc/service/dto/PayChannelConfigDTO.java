/*
 * Describes one pay type and pay entry bound to a pay channel, pairing each byte or id code with
 * its display name.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

/**
 * 支付渠道配置
 *
 */
@Data
public class PayChannelConfigDTO {

    private Byte payType;
    private String payTypeName;
    private Byte payEntry;
    private String payEntryName;
    private Integer payChannelId;
    private String payChannelName;
    private PayChannelEnum payChannel;

}
