/*
 * Holds a PayChannelEnum and an outMerchantNO value; Lombok @Data generates accessors and
 * equality.
 */
package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

@Data
public class ChannelSignCondition {
    private PayChannelEnum payChannel;
    private String outMerchantNO;

}
