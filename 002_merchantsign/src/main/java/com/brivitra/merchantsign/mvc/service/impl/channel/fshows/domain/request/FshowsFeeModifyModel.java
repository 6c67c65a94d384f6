/*
 * Request body for changing a merchant's Alipay and WeChat fee rates, written under snake_case
 * JSON names; both rates are held as strings, so no numeric format or range is checked in this
 * class.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 费率变更
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FshowsFeeModifyModel extends AbstractFshowsRequestModel {

    /**
     * Merchant id, tagged with the INTEGER value type as in the bank-card change request.
     */
    @FshowsApi(customCode = "FshowsMerchantId", type = FshowsApi.ValueType.INTEGER)
    @JsonProperty("merchant_id")
    private Integer merchantId;

    /**
     * 商户号
     */
    @FshowsApi(customCode = "FshowsMerchantCode")
    @JsonProperty("merchant_code")
    private String merchantCode;

    /**
     * 支付宝费率
     */
    @FshowsApi(customCode = "FshowsAlipayFeeRate")
    @JsonProperty("alipay_fee_rate")
    private String alipayFeeRate;

    /**
     * 微信固定费率
     */
    @FshowsApi(customCode = "FshowsWxFeeRateFloat")
    @JsonProperty("wx_fee_rate_float")
    private String wxFeeRateFloat;
}
