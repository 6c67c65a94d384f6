/*
 * Carries a merchant id, a sub-app id and a subscribe app id as a UnionPay channel parameter
 * object extending UnionpayBaseParam. Values pass through the setters and getters unchanged, with
 * no check on null or empty. Equality, hashing and text form all read the three fields through the
 * getters in declaration order. Two instances count as equal only when all three fields match.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

/**
 * <p>
 * 银联-商户号/微信jsapi支付/关注AppID
 * </p>
 *
 */
public class UnionpayWechatConfigSubscribeAppidParam extends UnionpayBaseParam {

    /**
     * 商户号
     */
    private String merId;


    /**
     * appId
     */
    private String subAppid;

    /**
     * 关注appid
     */

    private String subscribeAppid;

    public String getMerId() {
        return this.merId;
    }

    public String getSubAppid() {
        return this.subAppid;
    }

    public String getSubscribeAppid() {
        return this.subscribeAppid;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setSubAppid(String subAppid) {
        this.subAppid = subAppid;
    }

    public void setSubscribeAppid(String subscribeAppid) {
        this.subscribeAppid = subscribeAppid;
    }

    /**
     * Checks merId, then subAppid, then subscribeAppid, and stops at the first difference. A null
     * matches only a null, and inherited fields take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UnionpayWechatConfigSubscribeAppidParam)) return false;
        UnionpayWechatConfigSubscribeAppidParam other = (UnionpayWechatConfigSubscribeAppidParam) o;
        // Calling canEqual on the other object keeps equality symmetric when a subclass overrides
        // it.
        if (!other.canEqual(this)) return false;
        Object this$merId = this.getMerId();
        Object other$merId = other.getMerId();
        if (this$merId == null ? other$merId != null : !this$merId.equals(other$merId)) return false;
        Object this$subAppid = this.getSubAppid();
        Object other$subAppid = other.getSubAppid();
        if (this$subAppid == null ? other$subAppid != null : !this$subAppid.equals(other$subAppid)) return false;
        Object this$subscribeAppid = this.getSubscribeAppid();
        Object other$subscribeAppid = other.getSubscribeAppid();
        if (this$subscribeAppid == null ? other$subscribeAppid != null : !this$subscribeAppid.equals(other$subscribeAppid))
            return false;
        return true;
    }

    /**
     * Override in a subclass that adds fields so that it never equals this class.
     */
    protected boolean canEqual(Object other) {
        return other instanceof UnionpayWechatConfigSubscribeAppidParam;
    }

    /**
     * Each field in turn sets the result to result*59 plus its hash, or 43 for a null. With all
     * three fields null the steps give 102, 6061 and then 357642. Equal objects share a hash
     * because the same fields feed both methods.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $merId = this.getMerId();
        result = result * PRIME + ($merId == null ? 43 : $merId.hashCode());
        Object $subAppid = this.getSubAppid();
        result = result * PRIME + ($subAppid == null ? 43 : $subAppid.hashCode());
        Object $subscribeAppid = this.getSubscribeAppid();
        result = result * PRIME + ($subscribeAppid == null ? 43 : $subscribeAppid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The output lists the three fields in declaration order, and a null prints as null.
        return "UnionpayWechatConfigSubscribeAppidParam(merId=" + this.getMerId() + ", subAppid=" + this.getSubAppid() + ", subscribeAppid=" + this.getSubscribeAppid() + ")";
    }
}
