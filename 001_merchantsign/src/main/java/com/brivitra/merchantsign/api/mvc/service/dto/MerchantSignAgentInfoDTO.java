/*
 * Pairs a merchant number with an agent name, with Lombok generating accessors and equality.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

@Data
public class MerchantSignAgentInfoDTO {
    private String merchantNo;
    private String agentName;
}
