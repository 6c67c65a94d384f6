/*
 * Request data pairing an outer merchant number with a callback URL.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

@Data
public class AliAuthCommand {
    /**外部商户号**/
    @NotBlank
    private String outMerchantNo;
    /**
     * Validation checks only that some non-blank text is present, not that it is a well-formed
     * URL.
     */
    @NotBlank
    private String callBackUrl;


}
