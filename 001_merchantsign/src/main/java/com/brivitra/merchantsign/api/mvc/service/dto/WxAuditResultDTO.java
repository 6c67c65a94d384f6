/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for the merchant number.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 微信审核结果
 */
@Data
public class WxAuditResultDTO {
    private String merchantNo;
}
