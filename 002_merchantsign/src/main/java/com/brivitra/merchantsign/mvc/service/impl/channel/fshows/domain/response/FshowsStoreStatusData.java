package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 富掌柜获取门店状态对象
 */
@Data
public class FshowsStoreStatusData {
    /**
     * 门店ID
     */
    @JsonProperty("store_id")
    private Integer storeId;
    /**
     * 0待审核、1（也是0）待审核、2审核通过、3审核拒绝
     */
    @JsonProperty("store_status")
    private Integer storeStatus;
    /**
     * 分账户号
     */
    @JsonProperty("sub_mch_id")
    private String subMchId;
    /**
     * 门店审核驳回原因
     */
    @JsonProperty("store_error_msg")
    private String storeErrorMsg;

}
