package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 查询商户支付渠道是否开通以及签约状态参数
 *
 */
@Data
public class QueryMerchantPayConfigCondition {


    /**
     * 外部商户号
     */
    @NotBlank(message="外部商户号不允许为空")
    private String outMerchantNo;
}
