package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;

import lombok.Data;

/**
 * 根据卡号查询银行参数
 */
@Data
public class GetBankNameCondition {
    /**
     * 银行卡号
     */
    private String cardNumber;
    /**
     * 通道，为空时不返回通道的银行值
     */
    private PayChannelEnum payChannelEnum;
}
