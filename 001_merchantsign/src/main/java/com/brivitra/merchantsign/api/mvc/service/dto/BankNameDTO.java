package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 卡号对应的银行
 */
@Data
public class BankNameDTO {
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 通道中该银行的值
     */
    private String value;
}
