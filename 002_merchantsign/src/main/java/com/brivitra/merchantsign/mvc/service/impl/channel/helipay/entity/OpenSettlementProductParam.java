/*
 * Lombok @Data bean for opening a settlement product: a merchant number plus four enum choices for
 * product, settle account type, settlement period and fee calculation.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.CalcType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.ProductEnumType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettleBankType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettlementPeriod;
import lombok.Data;

/**
 * 结算产品开通参数
 */
@Data
public class OpenSettlementProductParam {
    private String merchantNo;
    private ProductEnumType productType;
    private SettleBankType settleBankType;
    /**
     * SettlementPeriod has only the constant T1, so any non-null value here is T1.
     */
    private SettlementPeriod settlementPeriod;
    private CalcType calcType;
}
