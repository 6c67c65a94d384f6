/*
 * Pairs a failure reason text with its time; Lombok @Data generates all accessors.
 */
package com.brivitra.merchantsign.api.mvc.service.dto.channel;

import lombok.Data;

import java.util.Date;

@Data
public class FailReasonDTO{
    private String  failReason;
    private Date    failTime;
}
