/*
 * Receives a UnionPay merchant registration reply, adding a merchant id and an acquiring merchant
 * id to UnionpayBaseResp. Lombok supplies the getters, a no-argument constructor and a
 * two-argument constructor that takes merId and then acqMerId, in field order. Setters, equality,
 * hashing and text form are written out and go through the getters.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * 银联商户注册 接收对象
 *
 */
@AllArgsConstructor
@NoArgsConstructor
public class UnionpayMerchantRegisterResp extends UnionpayBaseResp{

    /**商户编号*/
    @Getter
    private String merId;

    /**
     *收单商户编号
     */
    @Getter
    private String acqMerId;

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setAcqMerId(String acqMerId) {
        this.acqMerId = acqMerId;
    }

    /**
     * Equal only when merId and acqMerId both match, with two nulls counting as equal; no
     * inherited field is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UnionpayMerchantRegisterResp)) return false;
        UnionpayMerchantRegisterResp other = (UnionpayMerchantRegisterResp) o;
        // Deferring to the other object's canEqual keeps equality symmetric across subclasses.
        if (!other.canEqual(this)) return false;
        Object this$merId = this.getMerId();
        Object other$merId = other.getMerId();
        if (this$merId == null ? other$merId != null : !this$merId.equals(other$merId)) return false;
        Object this$acqMerId = this.getAcqMerId();
        Object other$acqMerId = other.getAcqMerId();
        if (this$acqMerId == null ? other$acqMerId != null : !this$acqMerId.equals(other$acqMerId)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof UnionpayMerchantRegisterResp;
    }

    /**
     * With both ids null the hash is (1*59+43)*59+43, which is 6061; each non-null id contributes
     * its own hash instead of 43.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $merId = this.getMerId();
        result = result * PRIME + ($merId == null ? 43 : $merId.hashCode());
        Object $acqMerId = this.getAcqMerId();
        result = result * PRIME + ($acqMerId == null ? 43 : $acqMerId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A missing id prints as null.
        return "UnionpayMerchantRegisterResp(merId=" + this.getMerId() + ", acqMerId=" + this.getAcqMerId() + ")";
    }
}
