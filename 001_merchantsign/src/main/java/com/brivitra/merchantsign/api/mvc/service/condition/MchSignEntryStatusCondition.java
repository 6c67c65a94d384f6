/*
 * Carries payChannel and outMerchantNO without subIsvAppId; @Data generates accessors and
 * equality.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

@Data
public class MchSignEntryStatusCondition {
    private PayChannelEnum payChannel;
    private String outMerchantNO;
}
