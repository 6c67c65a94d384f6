/*
 * Request body for changing a merchant's settlement bank card. Each field is written to JSON under
 * the snake_case name from its JsonProperty and also carries an FshowsApi custom code. Card image,
 * bank code and union-pay code are not entered directly but obtained from earlier calls, so those
 * calls must run before this request is built.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 银行卡信息变更
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FshowsCardModifyModel extends AbstractFshowsRequestModel {

    /**
     * Merchant id, the only field here given the INTEGER value type; the other fields leave the
     * annotation's type unset.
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
     * 银行卡号
     */
    @FshowsApi(customCode = "FshowsBankCardNo")
    @JsonProperty("bank_card_no")
    private String bankCardNo;

    /**
     * 银行卡图片（图片地址调用上传图片接口上传）
     */
    @FshowsApi(customCode = "FshowsBankCardImage")
    @JsonProperty("bank_card_image")
    private String bankCardImage;

    /**
     * 银行代码（需调用结算卡归属行查询接口查询得到）
     */
    @FshowsApi(customCode = "FshowsBankCode")
    @JsonProperty("bank_code")
    private String bankCode;

    /**
     * 联行号（需调用结算卡归属行查询接口查询得到）
     */
    @FshowsApi(customCode = "FshowsUnionpayCode")
    @JsonProperty("unionpay_code")
    private String unionpayCode;

    /**
     * 银行预留手机号
     */
    @FshowsApi(customCode = "FshowsBankCellPhone")
    @JsonProperty("bank_cell_phone")
    private String bankCellPhone;
}
