/*
 * One submitted field result: its custom code, field name and value.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 字段结果内容
 */
@Data
public class MchSignFieldDataDTO {
    /**
     * 自定义code
     */
    private String customCode;
    private String name;
    private String value;
}
