/*
 * Carries the level-one UnionPay bank card fee rates: the debit and credit rates are tagged for
 * mapping from form data, and the debit cap always reads as zero.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.HandClazzFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonParamFromFormData;
import lombok.Data;

@Data
@HandClazzFromFormData
public class UnionpayBankCardRateLevel1 {

    /**
     * 借记卡
     */
    @JsonParamFromFormData(customCode = "UnionPayBankCardRateLevel1")
    private String feeRateUnionpayDebit;

    /**
     *借记卡封顶
     */
    private String feeRateUnionpayDebitCap;

    /**
     * 贷记卡
     */
    @JsonParamFromFormData(customCode = "UnionPayBankCardRateLevel1")
    private String feeRateUnionpayCredit;

    /**
     * 借记卡封顶 固定为 0
     */
    public String getFeeRateUnionpayDebitCap(){
        // This getter replaces the Lombok one, so any value passed to the setter is ignored.
        return "0";
    }

}
