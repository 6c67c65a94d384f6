/*
 * Maps the bank's reply to a registration or change request onto the outside merchant id and the
 * order number.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * @Description: 注册申请/信息修改响应参数包装类
 */
@Data
public class MybankRegisterResp extends MybankBaseRespInfo {
    @JsonProperty("OutMerchantId")
    private String outMerchantId;
    @JsonProperty("OrderNo")
    private String orderNo;
}
