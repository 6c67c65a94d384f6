/*
 * Wraps one merchant's entry status for each channel as a list.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 商户各通道进件状态
 */
@Data
public class MchSignEntryStatusDTO {
    private List<SignStatusDTO> items;
}
