package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 查询支付渠道开通状态参数
 *
 */
@Data
public class QueryPayChannelEnableInfoCondition {


    /**
     * 外部商户号
     */
    @NotBlank(message="外部商户号不允许为空")
    private String outMerchantNo;
}
