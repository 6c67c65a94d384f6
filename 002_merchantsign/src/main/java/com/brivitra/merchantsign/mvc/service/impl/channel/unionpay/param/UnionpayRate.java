/*
 * Holds the UnionPay fee rates for one merchant: two rate strings tagged with custom codes, and
 * two nested bank-card rate objects (UnionpayBankCardRateLevel1 and UnionpayBankCardRateLevel2)
 * tagged as handled classes. The tags come from annotations in the channel's annotation package,
 * and nothing in this class reads them. Lombok generates the four getters. The setters, equality,
 * hashing and text form are written out, and every one of them goes through those getters.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.HandClazzFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonParamFromFormData;
import lombok.Getter;

/**
 * @Description 银联交易费率
 **/
@HandClazzFromFormData
public class UnionpayRate {

    /**
     * 支付宝成本费率
     */
    @Getter
    @JsonParamFromFormData(customCode = "UnionPayFeeRateAlipay")
    private String feeRateAlipay;

    /**
     * 借记卡费率及限额
     */
    @Getter
    @JsonParamFromFormData(type = JsonParamFromFormData.ValueType.HAND_CLASS,handClazz = UnionpayBankCardRateLevel1.class)
    private UnionpayBankCardRateLevel1 bankCardRateLevel1;

    /**
     * 贷记卡费率
     */
    @Getter
    @JsonParamFromFormData(type = JsonParamFromFormData.ValueType.HAND_CLASS,handClazz = UnionpayBankCardRateLevel2.class)
    private UnionpayBankCardRateLevel2 bankCardRateLevel2;

    /**
     * 微信成本费率
     */
    @Getter
    @JsonParamFromFormData(customCode = "UnionPayFeeRateWechatpay")
    private String feeRateWechatpay;

    /**
     * Plain assignment with no check, so null or an empty string is stored as given; equals later
     * treats a null as equal only to another null.
     */
    public void setFeeRateAlipay(String feeRateAlipay) {
        this.feeRateAlipay = feeRateAlipay;
    }

    public void setBankCardRateLevel1(UnionpayBankCardRateLevel1 bankCardRateLevel1) {
        this.bankCardRateLevel1 = bankCardRateLevel1;
    }

    public void setBankCardRateLevel2(UnionpayBankCardRateLevel2 bankCardRateLevel2) {
        this.bankCardRateLevel2 = bankCardRateLevel2;
    }

    public void setFeeRateWechatpay(String feeRateWechatpay) {
        this.feeRateWechatpay = feeRateWechatpay;
    }

    /**
     * Compares the four fields in declaration order and returns false at the first mismatch. The
     * nested rate objects are compared with their own equals, so their equality rules decide the
     * result for those two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UnionpayRate)) return false;
        UnionpayRate other = (UnionpayRate) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to refuse plain UnionpayRate instances.
        if (!other.canEqual(this)) return false;
        Object this$feeRateAlipay = this.getFeeRateAlipay();
        Object other$feeRateAlipay = other.getFeeRateAlipay();
        if (this$feeRateAlipay == null ? other$feeRateAlipay != null : !this$feeRateAlipay.equals(other$feeRateAlipay))
            return false;
        Object this$bankCardRateLevel1 = this.getBankCardRateLevel1();
        Object other$bankCardRateLevel1 = other.getBankCardRateLevel1();
        if (this$bankCardRateLevel1 == null ? other$bankCardRateLevel1 != null : !this$bankCardRateLevel1.equals(other$bankCardRateLevel1))
            return false;
        Object this$bankCardRateLevel2 = this.getBankCardRateLevel2();
        Object other$bankCardRateLevel2 = other.getBankCardRateLevel2();
        if (this$bankCardRateLevel2 == null ? other$bankCardRateLevel2 != null : !this$bankCardRateLevel2.equals(other$bankCardRateLevel2))
            return false;
        Object this$feeRateWechatpay = this.getFeeRateWechatpay();
        Object other$feeRateWechatpay = other.getFeeRateWechatpay();
        if (this$feeRateWechatpay == null ? other$feeRateWechatpay != null : !this$feeRateWechatpay.equals(other$feeRateWechatpay))
            return false;
        return true;
    }

    /**
     * A subclass that adds state can override this so that its instances never equal a plain
     * UnionpayRate, even when the four shared fields match.
     */
    protected boolean canEqual(Object other) {
        return other instanceof UnionpayRate;
    }

    /**
     * Uses the same four fields and order as equals, so equal objects hash alike. The result
     * starts at 1, and each field sets it to result*59 plus that field's hash, or 43 for a null.
     * With all four fields null the steps give 102, 6061, 357642 and 21100921.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $feeRateAlipay = this.getFeeRateAlipay();
        result = result * PRIME + ($feeRateAlipay == null ? 43 : $feeRateAlipay.hashCode());
        Object $bankCardRateLevel1 = this.getBankCardRateLevel1();
        result = result * PRIME + ($bankCardRateLevel1 == null ? 43 : $bankCardRateLevel1.hashCode());
        Object $bankCardRateLevel2 = this.getBankCardRateLevel2();
        result = result * PRIME + ($bankCardRateLevel2 == null ? 43 : $bankCardRateLevel2.hashCode());
        Object $feeRateWechatpay = this.getFeeRateWechatpay();
        result = result * PRIME + ($feeRateWechatpay == null ? 43 : $feeRateWechatpay.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The nested rate objects print through their own toString, and any null field prints as
        // null.
        return "UnionpayRate(feeRateAlipay=" + this.getFeeRateAlipay() + ", bankCardRateLevel1=" + this.getBankCardRateLevel1() + ", bankCardRateLevel2=" + this.getBankCardRateLevel2() + ", feeRateWechatpay=" + this.getFeeRateWechatpay() + ")";
    }
}
