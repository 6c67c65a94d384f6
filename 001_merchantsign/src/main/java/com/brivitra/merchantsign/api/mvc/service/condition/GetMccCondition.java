/*
 * Carries payChannel and outMerchantNO; the equals and hashCode from @Data compare both fields.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

@Data
public class GetMccCondition {

    private PayChannelEnum payChannel;
    private String outMerchantNO;
}
