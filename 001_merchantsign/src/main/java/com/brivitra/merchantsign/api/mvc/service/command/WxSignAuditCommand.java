package com.brivitra.merchantsign.api.mvc.service.command;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 *
 * 微信报件审核结果
 */
@Data
public class WxSignAuditCommand {
    /**外部商户号**/
    @NotNull
    private String outMerchantNo;
    /**审核结果**/
    @NotNull
    private Byte auditResult;
    /**失败原因**/
    private String possCause;
    /**sub_mchid**/
    private String subMerchantNo;
    /**绑定公众号**/
    private String attentionAppId;


}
