/*
 * Jackson-bound response payload with a merchant's id and code plus Alipay and WeChat fee rates;
 * Lombok generates the accessors.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class FshowsFeeModifyData extends FshowsResponseData {

    @JsonProperty("merchant_id")
    private Integer merchantId;

    @JsonProperty("merchant_code")
    private String merchantCode;

    /**
     * Both rates stay strings, so the text is kept as received and never parsed into numbers.
     */
    @JsonProperty("alipay_fee_rate")
    private String alipayFeeRate;

    @JsonProperty("wx_fee_rate_float")
    private String wxFeeRateFloat;

}
