/*
 * Parameters for opening the app pay product with either a single rate (value, minFee) or tiered
 * rates (feeRanges). The convenience constructor fixes productType to APPPAY and appFeeMode to
 * DEFAULT and leaves feeRanges null, so it builds only the single-rate form. For the tiered form,
 * use the no-args constructor and set feeRanges.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.AppFeeMode;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.AppPayFeePurpose;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.AppPayType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.CalcType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.OnlineCardType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.PayType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.ProductEnumType;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.List;

/**
 * 应用支付产品开通参数：单一费率(value, minFee)或分段费率(feeRanges)
 */
@Data
@NoArgsConstructor
public class OpenAppPayProductParam {
    private String merchantNo;
    private ProductEnumType productType;
    private PayType payType;
    private AppPayType appPayType;
    private AppFeeMode appFeeMode;
    private AppPayFeePurpose feePurpose;
    private BigDecimal value;
    private BigDecimal minFee;
    private List<FeeRange> feeRanges;

    /**
     * The argument order differs from the field order, with merchantNo last, so callers must match
     * this signature and not the field list.
     */
    public OpenAppPayProductParam(PayType payType, AppPayType appPayType, AppPayFeePurpose feePurpose, BigDecimal value, BigDecimal minFee, String merchantNo) {
        this.productType = ProductEnumType.APPPAY;
        this.appFeeMode = AppFeeMode.DEFAULT;
        this.payType = payType;
        this.appPayType = appPayType;
        this.feePurpose = feePurpose;
        this.value = value;
        this.minFee = minFee;
        this.merchantNo = merchantNo;
    }

    /**
     * 金额区间[minAmount, maxAmount]内的费率
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class FeeRange {
        private BigDecimal minAmount;
        private BigDecimal maxAmount;
        private BigDecimal value;
        private BigDecimal fixedFee;
        private CalcType calcType;
        private OnlineCardType cardType;
    }
}
