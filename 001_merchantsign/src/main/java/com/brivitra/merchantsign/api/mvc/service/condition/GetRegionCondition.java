/*
 * Bundles payChannel and outMerchantNO; unset fields stay null because there are no defaults or
 * validation.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

@Data
public class GetRegionCondition {
    private PayChannelEnum payChannel;
    private String outMerchantNO;
}
