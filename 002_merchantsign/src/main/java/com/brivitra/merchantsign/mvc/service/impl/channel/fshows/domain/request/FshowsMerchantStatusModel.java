package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description 查询 Fshows 商户状态信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FshowsMerchantStatusModel extends AbstractFshowsRequestModel {

    /**
     * Fshows 商户号
     */
    @FshowsApi(customCode = "FshowsMerchantCode")
    @JsonProperty("merchant_code")
    private String merchantCode;
}
