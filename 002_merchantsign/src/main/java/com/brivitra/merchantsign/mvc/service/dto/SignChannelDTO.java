/*
 * Lombok-backed holder of a pay channel id, priority and required flag.
 */
package com.brivitra.merchantsign.mvc.service.dto;

import lombok.Data;

@Data
public class SignChannelDTO {

    private Integer payChannelId;
    private Integer merchantSignPriority;
    private Byte required;
}
