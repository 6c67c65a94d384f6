/*
 * Maps the bank's prepay reply onto an order number, a prepay id and a pay-info string, using JSON
 * keys that start with a capital letter.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class MybankPrePayResp extends MybankBaseRespInfo {

    @JsonProperty("OrderNo")
    private String orderNo;
    @JsonProperty("PrePayId")
    private String prePayId;
    @JsonProperty("PayInfo")
    private String payInfo;
}
