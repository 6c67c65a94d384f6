/*
 * Carries a merchant id and a JSAPI path as a UnionPay channel parameter object, extending
 * UnionpayBaseParam. The accessors are plain. Equality, hashing and text form all read the two
 * fields through the getters.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

/**
 * <p>
 * 银联-银联商户号/微信JSAPI支付/支付路径
 * </p>
 *
 */
public class UnionpayWechatConfigJsapiPathParam extends UnionpayBaseParam {

    /**
     * 商户号
     */

    private String merId;

    /**
     * 支付路径
     */
    private String jsapiPath;


    public String getMerId() {
        return this.merId;
    }

    public String getJsapiPath() {
        return this.jsapiPath;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setJsapiPath(String jsapiPath) {
        this.jsapiPath = jsapiPath;
    }

    /**
     * Only merId and jsapiPath are compared, and two nulls count as equal; this method reads no
     * field inherited from UnionpayBaseParam.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UnionpayWechatConfigJsapiPathParam)) return false;
        UnionpayWechatConfigJsapiPathParam other = (UnionpayWechatConfigJsapiPathParam) o;
        // Checking the other side's canEqual keeps the comparison symmetric if a subclass narrows
        // equality.
        if (!other.canEqual(this)) return false;
        Object this$merId = this.getMerId();
        Object other$merId = other.getMerId();
        if (this$merId == null ? other$merId != null : !this$merId.equals(other$merId)) return false;
        Object this$jsapiPath = this.getJsapiPath();
        Object other$jsapiPath = other.getJsapiPath();
        if (this$jsapiPath == null ? other$jsapiPath != null : !this$jsapiPath.equals(other$jsapiPath)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof UnionpayWechatConfigJsapiPathParam;
    }

    /**
     * A null field adds 43 in place of its hash. With both fields null the result is
     * (1*59+43)*59+43, which is 6061.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $merId = this.getMerId();
        result = result * PRIME + ($merId == null ? 43 : $merId.hashCode());
        Object $jsapiPath = this.getJsapiPath();
        result = result * PRIME + ($jsapiPath == null ? 43 : $jsapiPath.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null.
        return "UnionpayWechatConfigJsapiPathParam(merId=" + this.getMerId() + ", jsapiPath=" + this.getJsapiPath() + ")";
    }
}
