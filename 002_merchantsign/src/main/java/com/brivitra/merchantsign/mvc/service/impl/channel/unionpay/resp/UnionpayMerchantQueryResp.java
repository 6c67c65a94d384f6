/*
 * Holds the fields of a UnionPay merchant query reply on top of UnionpayBaseResp. These cover the
 * merchant and provider ids, the audit status, message and time, the paper flag, the rate, a
 * custom merchant number, the acquiring merchant id and the terminal id. Every field is a string
 * that this class stores without parsing or validation. The getters and setters are plain. Equals,
 * hashCode and toString read all ten fields through the getters in one fixed order, so any field
 * added later must go into all three to keep them consistent.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp;

/**
 * 银联商户查询
 *
 */
public class UnionpayMerchantQueryResp extends UnionpayBaseResp {

    /**
     * 商户编号
     */

    private String merId;

    /**
     * 服务商编号
     */
    private String serProvId;


    /**
     * 进件状态
     */
    private String auditStatus;

    /**
     * 审核失败原因
     */
    private String auditMsg;

    /**
     * 审核完成时间
     */

    private String auditTime;

    /***
     * 纸质签购单是否需要上送: 0-不上送 1-上送
     */

    private String paper;

    /***
     * 费率信息
     */

    private String rate;

    /***
     * 自定义商户号
     */

    private String recordMerchantNo;

    /***
     * 收单商户编号
     */

    private String acqMerId;

    /***
     * 终端号
     */

    private String termId;

    public String getMerId() {
        return this.merId;
    }

    public String getSerProvId() {
        return this.serProvId;
    }

    public String getAuditStatus() {
        return this.auditStatus;
    }

    public String getAuditMsg() {
        return this.auditMsg;
    }

    /**
     * The time is returned exactly as stored; no format is enforced here, so a caller that needs a
     * date must parse it.
     */
    public String getAuditTime() {
        return this.auditTime;
    }

    /**
     * The flag is a string, so a comparison must use string values such as "0", not numbers.
     */
    public String getPaper() {
        return this.paper;
    }

    /**
     * The rate comes back as a raw string; this class never turns it into a UnionpayRate object.
     */
    public String getRate() {
        return this.rate;
    }

    public String getRecordMerchantNo() {
        return this.recordMerchantNo;
    }

    public String getAcqMerId() {
        return this.acqMerId;
    }

    public String getTermId() {
        return this.termId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setSerProvId(String serProvId) {
        this.serProvId = serProvId;
    }

    /**
     * Accepts any string, including null or empty, and makes no check against known statuses.
     */
    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditMsg(String auditMsg) {
        this.auditMsg = auditMsg;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRecordMerchantNo(String recordMerchantNo) {
        this.recordMerchantNo = recordMerchantNo;
    }

    public void setAcqMerId(String acqMerId) {
        this.acqMerId = acqMerId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    /**
     * Compares the ten fields one by one and returns false at the first difference, so the
     * remaining getters are not called. Two nulls count as equal, and nothing inherited from
     * UnionpayBaseResp is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UnionpayMerchantQueryResp)) return false;
        UnionpayMerchantQueryResp other = (UnionpayMerchantQueryResp) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass overrides that
        // method.
        if (!other.canEqual(this)) return false;
        Object this$merId = this.getMerId();
        Object other$merId = other.getMerId();
        if (this$merId == null ? other$merId != null : !this$merId.equals(other$merId)) return false;
        Object this$serProvId = this.getSerProvId();
        Object other$serProvId = other.getSerProvId();
        if (this$serProvId == null ? other$serProvId != null : !this$serProvId.equals(other$serProvId)) return false;
        Object this$auditStatus = this.getAuditStatus();
        Object other$auditStatus = other.getAuditStatus();
        if (this$auditStatus == null ? other$auditStatus != null : !this$auditStatus.equals(other$auditStatus))
            return false;
        Object this$auditMsg = this.getAuditMsg();
        Object other$auditMsg = other.getAuditMsg();
        if (this$auditMsg == null ? other$auditMsg != null : !this$auditMsg.equals(other$auditMsg)) return false;
        Object this$auditTime = this.getAuditTime();
        Object other$auditTime = other.getAuditTime();
        if (this$auditTime == null ? other$auditTime != null : !this$auditTime.equals(other$auditTime)) return false;
        Object this$paper = this.getPaper();
        Object other$paper = other.getPaper();
        if (this$paper == null ? other$paper != null : !this$paper.equals(other$paper)) return false;
        Object this$rate = this.getRate();
        Object other$rate = other.getRate();
        if (this$rate == null ? other$rate != null : !this$rate.equals(other$rate)) return false;
        Object this$recordMerchantNo = this.getRecordMerchantNo();
        Object other$recordMerchantNo = other.getRecordMerchantNo();
        if (this$recordMerchantNo == null ? other$recordMerchantNo != null : !this$recordMerchantNo.equals(other$recordMerchantNo))
            return false;
        Object this$acqMerId = this.getAcqMerId();
        Object other$acqMerId = other.getAcqMerId();
        if (this$acqMerId == null ? other$acqMerId != null : !this$acqMerId.equals(other$acqMerId)) return false;
        Object this$termId = this.getTermId();
        Object other$termId = other.getTermId();
        if (this$termId == null ? other$termId != null : !this$termId.equals(other$termId)) return false;
        return true;
    }

    /**
     * A subclass that adds state can override this so that it is never equal to a plain
     * UnionpayMerchantQueryResp.
     */
    protected boolean canEqual(Object other) {
        return other instanceof UnionpayMerchantQueryResp;
    }

    /**
     * Same fold as equals over the ten fields: the result starts at 1 and each field adds its
     * hash, or 43 for a null, after multiplying by 59. With all fields null the first three steps
     * give 102, 6061 and 357642. Later steps overflow int and wrap silently, so the hash may be
     * negative, which hash-based collections accept.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $merId = this.getMerId();
        result = result * PRIME + ($merId == null ? 43 : $merId.hashCode());
        Object $serProvId = this.getSerProvId();
        result = result * PRIME + ($serProvId == null ? 43 : $serProvId.hashCode());
        Object $auditStatus = this.getAuditStatus();
        result = result * PRIME + ($auditStatus == null ? 43 : $auditStatus.hashCode());
        Object $auditMsg = this.getAuditMsg();
        result = result * PRIME + ($auditMsg == null ? 43 : $auditMsg.hashCode());
        Object $auditTime = this.getAuditTime();
        result = result * PRIME + ($auditTime == null ? 43 : $auditTime.hashCode());
        Object $paper = this.getPaper();
        result = result * PRIME + ($paper == null ? 43 : $paper.hashCode());
        Object $rate = this.getRate();
        result = result * PRIME + ($rate == null ? 43 : $rate.hashCode());
        Object $recordMerchantNo = this.getRecordMerchantNo();
        result = result * PRIME + ($recordMerchantNo == null ? 43 : $recordMerchantNo.hashCode());
        Object $acqMerId = this.getAcqMerId();
        result = result * PRIME + ($acqMerId == null ? 43 : $acqMerId.hashCode());
        Object $termId = this.getTermId();
        result = result * PRIME + ($termId == null ? 43 : $termId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Every id, the audit message and the rate are printed in full, so logging this object
        // writes all of them, and null fields appear as null.
        return "UnionpayMerchantQueryResp(merId=" + this.getMerId() + ", serProvId=" + this.getSerProvId() + ", auditStatus=" + this.getAuditStatus() + ", auditMsg=" + this.getAuditMsg() + ", auditTime=" + this.getAuditTime() + ", paper=" + this.getPaper() + ", rate=" + this.getRate() + ", recordMerchantNo=" + this.getRecordMerchantNo() + ", acqMerId=" + this.getAcqMerId() + ", termId=" + this.getTermId() + ")";
    }
}
