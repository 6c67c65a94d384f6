package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 查询有效支付渠道参数
 *
 */
@Data
public class QueryValidChannelCondition {


    /**
     * 外部商户号
     */
    @NotBlank
    private String outMerchantNo;
}
