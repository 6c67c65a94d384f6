/*
 * Holds a date paired with a sign count, with Lombok generating the accessors.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

import java.util.Date;

@Data
public class MchSignStatisticsDTO {
    private Date signDate;
    private Long signCount;
}
