/*
 * Settlement account details returned by the entry query.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettleBankType;
import lombok.Data;

/**
 * 进件查询返回的结算信息
 */
@Data
public class MerchantEntryParam {
    private String accountName;
    private String accountNo;
    private String bankCode;
    private SettleBankType settleBankType;
}
