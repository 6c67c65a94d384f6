/*
 * Jackson binds a merchant status reply onto these fields by their snake_case JSON keys, and
 * Lombok generates the accessors.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

@Data
public class FshowsMerchantStatusData extends FshowsResponseData{

    // 商户号
    @JsonProperty("merchant_code")
    private String merchantCode;

    // 商户状态
    @JsonProperty("merchant_status")
    private Integer merchantStatus;

    @JsonProperty("err_msg")
    private String errMsg;

    /**
     * Holds the status of each store, with every element bound as an FshowsStoreStatusData.
     */
    @JsonProperty("store_list")
    private List<FshowsStoreStatusData> storeList;

}
