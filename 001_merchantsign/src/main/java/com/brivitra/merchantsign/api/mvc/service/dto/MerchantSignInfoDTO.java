/*
 * Carries a store's signing state for one pay channel: the channel merchant number, byte status
 * codes, wx sub-merchant fields and a sign URL.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

/**
 * 门店签约信息
 *
 */
@Data
public class MerchantSignInfoDTO {

    private String channelMerchantNo;
    private String payChannelName;
    private Byte status;
    private Byte wxAuthStatus;
    private String wxSubMerchantNo;
    private String attentionAppId;
    /**
     * The channel appears both as a display name and as this enum value.
     */
    private PayChannelEnum payChannelEnum;
    private String wxSignUrl;

}
