/*
 * Response that carries a single authorization URL.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 授权地址
 */
@Data
public class AuthUrlDTO {
    private String authUrl;
}
