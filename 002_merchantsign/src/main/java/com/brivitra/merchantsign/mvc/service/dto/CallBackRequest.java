/*
 * Lombok-backed callback payload pairing a flagId with a signSuccess result.
 */
package com.brivitra.merchantsign.mvc.service.dto;

import lombok.Data;

@Data
public class CallBackRequest {

    private String flagId;
    private Boolean  signSuccess;

}
