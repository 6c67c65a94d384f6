/*
 * One fee rate as a name and string value pair.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 费率
 */
@Data
public class RateDto {
    /**
     * 费率名称，如AutoAliFee
     */
    private String rateName;
    private String value;
}
