/*
 * Adds subIsvAppId to the payChannel and outMerchantNO pair; Lombok @Data generates accessors for
 * all three.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

@Data
public class MchSignEntryInfoCondition {
    private String subIsvAppId;
    private PayChannelEnum payChannel;
    private String outMerchantNO;
}
