/*
 * Holds the level-two UnionPay bank card fee rates with the same layout as level one: only the
 * debit and credit rates are tagged for form-data mapping.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.HandClazzFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonParamFromFormData;
import lombok.Data;

@Data
@HandClazzFromFormData
public class UnionpayBankCardRateLevel2 {

    /**
     * 借记卡
     */
    @JsonParamFromFormData(customCode = "UnionPayBankCardRateLevel2")
    private String feeRateUnionpayDebit;

    /**
     * 借记卡封顶
     */
    private String feeRateUnionpayDebitCap;

    /**
     * 贷记卡
     */
    @JsonParamFromFormData(customCode = "UnionPayBankCardRateLevel2")
    private String feeRateUnionpayCredit;

    /**
     * 借记卡封顶 固定为 0
     */
    public String getFeeRateUnionpayDebitCap(){
        // The cap field is never read, because this hand-written getter always returns "0".
        return "0";
    }
}
