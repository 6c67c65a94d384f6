/*
 * Carries a merchant id and a sub-app id as a UnionPay channel parameter object built on
 * UnionpayBaseParam. The getters and setters are plain. Equality, hashing and text form read both
 * fields through the getters in one fixed order.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

/**
 * <p>
 * 银联-银联商户号/微信jsapi支付/AppID
 * </p>
 *
 */
public class UnionpayWechatConfigSubAppidParam extends UnionpayBaseParam {

    /**
     * 商户号
     */

    private String merId;


    /**
     * appId
     */
    private String subAppid;

    public String getMerId() {
        return this.merId;
    }

    public String getSubAppid() {
        return this.subAppid;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setSubAppid(String subAppid) {
        this.subAppid = subAppid;
    }

    /**
     * Equal only when merId and subAppid both match, where two nulls count as a match. This method
     * reads no field from UnionpayBaseParam.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UnionpayWechatConfigSubAppidParam)) return false;
        UnionpayWechatConfigSubAppidParam other = (UnionpayWechatConfigSubAppidParam) o;
        // Delegating to the other object's canEqual lets a subclass refuse equality in both
        // directions.
        if (!other.canEqual(this)) return false;
        Object this$merId = this.getMerId();
        Object other$merId = other.getMerId();
        if (this$merId == null ? other$merId != null : !this$merId.equals(other$merId)) return false;
        Object this$subAppid = this.getSubAppid();
        Object other$subAppid = other.getSubAppid();
        if (this$subAppid == null ? other$subAppid != null : !this$subAppid.equals(other$subAppid)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof UnionpayWechatConfigSubAppidParam;
    }

    /**
     * Folds merId, then subAppid, into a start value of 1, as result*59 plus the field's hash, or
     * 43 for a null. Two null fields give 6061.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $merId = this.getMerId();
        result = result * PRIME + ($merId == null ? 43 : $merId.hashCode());
        Object $subAppid = this.getSubAppid();
        result = result * PRIME + ($subAppid == null ? 43 : $subAppid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as null.
        return "UnionpayWechatConfigSubAppidParam(merId=" + this.getMerId() + ", subAppid=" + this.getSubAppid() + ")";
    }
}
