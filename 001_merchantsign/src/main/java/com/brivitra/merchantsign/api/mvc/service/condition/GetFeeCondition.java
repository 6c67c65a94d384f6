/*
 * Pairs payChannel with outMerchantNO; Lombok @Data generates getters, setters, equals and
 * hashCode.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

@Data
public class GetFeeCondition {
    private PayChannelEnum payChannel;
    private String outMerchantNO;
}
