/*
 * Extends the pay-channel configuration fields with the account name, bank name and bank number,
 * plus that channel's rates.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

import java.util.List;

/**
 * 支付入口支持的支付渠道、费率信息
 */
@Data
public class PayChannelEnableInfoDTO {

    private Byte payType;
    private String payTypeName;
    private Byte payEntry;
    private String payEntryName;
    private Integer payChannelId;
    private String payChannelName;
    private PayChannelEnum payChannel;
    private String accountName;
    private String bankName;
    private String bankNo;
    /**
     * Package-private, unlike the other fields, yet Lombok still generates its getter and setter.
     */
    List<RateDto> rateDtoList;

}
