package com.brivitra.merchantsign.api.mvc.service.command;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 微信签约参数
 *
 */
@Data
public class WxSignCommand {


    /**
     * 商户系统内部的商户号
     */
    @NotBlank
    private String outMerchantNo;

    /**
     * 子商户号,非必填
     */
    private String subMerchantNo;

    /**
     * 内部商户关联的公众号ID
     */
    private String attentionAppId;


}
