package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.microservice.common.Page;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 查询商户微信签约状态参数
 *
 */
@Data
public class QueryMerchantSignInfoCondition extends Page {


    /**
     * 外部商户号
     */
    @NotBlank(message="外部商户号不允许为空")
    private String outMerchantNo;



}
