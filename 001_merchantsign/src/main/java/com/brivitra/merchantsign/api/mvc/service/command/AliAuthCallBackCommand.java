/*
 * Request data pairing an outer merchant number with an app auth code; validation rejects either
 * one when it is blank.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

@Data
public class AliAuthCallBackCommand {
    /**外部商户号**/
    @NotBlank
    private String outMerchantNo;
    @NotBlank
    private String appAuthCode;


}
