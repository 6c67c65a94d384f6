package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Fshows 商户资料
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FshowsMerchantInfoModel extends AbstractFshowsRequestModel {
    /** Fshows 商户号 */
    @JsonProperty("merchant_code")
    private String merchantCode;
}
