package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 银行选项，由表单字段选项复制
 */
@Data
public class BankDTO {
    /**
     * 银行值
     */
    private String value;
    /**
     * 银行名称
     */
    private String displayValue;
}
