/*
 * Holds subIsvAppId, payChannel and outMerchantNO with no validation, so any of them may be null.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

@Data
public class MchSignEntryResultCondition {
    private String subIsvAppId;
    private PayChannelEnum payChannel;
    private String outMerchantNO;
}
