package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 商户入驻data
 */
@Data
public class FshowsMerchantSignData extends FshowsResponseData {

    /**
     * 商户状态 0未认证 1认证中 2认证成功 3认证失败
     */
    @JsonProperty("merchant_status")
    private Integer merchantStatus;

    /**
     * 门店状态 1待审核 2通过 3驳回
     */
    @JsonProperty("store_status")
    private Integer storeStatus;

    /**
     * 失败原因
     */
    @JsonProperty("error_msg")
    private String errorMsg;

    /**
     * 门店ID
     */
    @JsonProperty("store_id")
    private Integer storeId;

    /**
     * 微信子商户号
     */
    @JsonProperty("sub_mch_id")
    private String subMchId;
}
