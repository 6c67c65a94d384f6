/*
 * Carries one bank branch record, made of a numeric id and sixteen code and name strings, as a
 * plain serializable bean. Every string setter trims its argument and passes null through, so
 * values stored through the setters never carry leading or trailing whitespace. equals and
 * hashCode then compare these stored values over the same seventeen fields, which keeps equal
 * objects hashing alike. toString prints the class name, the hash and then every field.
 */
package com.brivitra.merchantsign.mvc.dao.model;

import java.io.Serializable;

public class AutoMybankUnionLineNumber implements Serializable {
    private Long id;

    private String instinnerCode;

    private String ibpsCode;

    private String instOutCode;

    private String instOutCodeType;

    private String memo;

    private String agentBankCode;

    private String bankName;

    private String bankType;

    private String directBankCode;

    private String higherBankList;

    private String bearBankCode;

    private String chargeBankCode;

    private String ccpcCode;

    private String cityCode;

    private String systemSign;

    private String categoryCode;

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public Long getId() {
        return id;
    }

    /**
     * The id is a Long and is stored as given; unlike the string fields it is not trimmed.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getInstinnerCode() {
        return instinnerCode;
    }

    /**
     * Trims leading and trailing whitespace before storing, e.g. "  0123 " becomes "0123"; a blank
     * string becomes empty rather than null, and null stays null. Every string setter below
     * follows the same rule.
     */
    public void setInstinnerCode(String instinnerCode) {
        this.instinnerCode = instinnerCode == null ? null : instinnerCode.trim();
    }

    public String getIbpsCode() {
        return ibpsCode;
    }

    public void setIbpsCode(String ibpsCode) {
        this.ibpsCode = ibpsCode == null ? null : ibpsCode.trim();
    }

    public String getInstOutCode() {
        return instOutCode;
    }

    public void setInstOutCode(String instOutCode) {
        this.instOutCode = instOutCode == null ? null : instOutCode.trim();
    }

    public String getInstOutCodeType() {
        return instOutCodeType;
    }

    public void setInstOutCodeType(String instOutCodeType) {
        this.instOutCodeType = instOutCodeType == null ? null : instOutCodeType.trim();
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo == null ? null : memo.trim();
    }

    public String getAgentBankCode() {
        return agentBankCode;
    }

    public void setAgentBankCode(String agentBankCode) {
        this.agentBankCode = agentBankCode == null ? null : agentBankCode.trim();
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName == null ? null : bankName.trim();
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType == null ? null : bankType.trim();
    }

    public String getDirectBankCode() {
        return directBankCode;
    }

    public void setDirectBankCode(String directBankCode) {
        this.directBankCode = directBankCode == null ? null : directBankCode.trim();
    }

    public String getHigherBankList() {
        return higherBankList;
    }

    /**
     * Only the two ends of the whole value are trimmed; whitespace inside the string, such as
     * between list entries, is kept.
     */
    public void setHigherBankList(String higherBankList) {
        this.higherBankList = higherBankList == null ? null : higherBankList.trim();
    }

    public String getBearBankCode() {
        return bearBankCode;
    }

    public void setBearBankCode(String bearBankCode) {
        this.bearBankCode = bearBankCode == null ? null : bearBankCode.trim();
    }

    public String getChargeBankCode() {
        return chargeBankCode;
    }

    public void setChargeBankCode(String chargeBankCode) {
        this.chargeBankCode = chargeBankCode == null ? null : chargeBankCode.trim();
    }

    public String getCcpcCode() {
        return ccpcCode;
    }

    public void setCcpcCode(String ccpcCode) {
        this.ccpcCode = ccpcCode == null ? null : ccpcCode.trim();
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode == null ? null : cityCode.trim();
    }

    public String getSystemSign() {
        return systemSign;
    }

    public void setSystemSign(String systemSign) {
        this.systemSign = systemSign == null ? null : systemSign.trim();
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode == null ? null : categoryCode.trim();
    }

    /**
     * Builds a one-line debug string: the simple class name, then the hash code, then each field
     * as name=value in declaration order; null fields print as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // Calls hashCode, which reads all seventeen fields, so the printed hash changes whenever
        // any field changes and is the same for equal objects.
        sb.append("Hash = ").append(hashCode());
        sb.append(", id=").append(id);
        sb.append(", instinnerCode=").append(instinnerCode);
        sb.append(", ibpsCode=").append(ibpsCode);
        sb.append(", instOutCode=").append(instOutCode);
        sb.append(", instOutCodeType=").append(instOutCodeType);
        sb.append(", memo=").append(memo);
        sb.append(", agentBankCode=").append(agentBankCode);
        sb.append(", bankName=").append(bankName);
        sb.append(", bankType=").append(bankType);
        sb.append(", directBankCode=").append(directBankCode);
        sb.append(", higherBankList=").append(higherBankList);
        sb.append(", bearBankCode=").append(bearBankCode);
        sb.append(", chargeBankCode=").append(chargeBankCode);
        sb.append(", ccpcCode=").append(ccpcCode);
        sb.append(", cityCode=").append(cityCode);
        sb.append(", systemSign=").append(systemSign);
        sb.append(", categoryCode=").append(categoryCode);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Value equality over all seventeen fields; two records are equal only when each field is
     * equal or is null on both sides.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        // Uses an exact class match rather than instanceof, so an instance of a subclass is never
        // equal to an instance of this class, which keeps equals symmetric.
        if (getClass() != that.getClass()) {
            return false;
        }
        AutoMybankUnionLineNumber other = (AutoMybankUnionLineNumber) that;
        // Each term treats null as equal only to null and otherwise delegates to the field's own
        // equals. Because the setters trim, "ABC " and "ABC" set through them compare equal. The
        // && chain stops at the first differing field.
        return (this.getId() == null ? other.getId() == null : this.getId().equals(other.getId()))
            && (this.getInstinnerCode() == null ? other.getInstinnerCode() == null : this.getInstinnerCode().equals(other.getInstinnerCode()))
            && (this.getIbpsCode() == null ? other.getIbpsCode() == null : this.getIbpsCode().equals(other.getIbpsCode()))
            && (this.getInstOutCode() == null ? other.getInstOutCode() == null : this.getInstOutCode().equals(other.getInstOutCode()))
            && (this.getInstOutCodeType() == null ? other.getInstOutCodeType() == null : this.getInstOutCodeType().equals(other.getInstOutCodeType()))
            && (this.getMemo() == null ? other.getMemo() == null : this.getMemo().equals(other.getMemo()))
            && (this.getAgentBankCode() == null ? other.getAgentBankCode() == null : this.getAgentBankCode().equals(other.getAgentBankCode()))
            && (this.getBankName() == null ? other.getBankName() == null : this.getBankName().equals(other.getBankName()))
            && (this.getBankType() == null ? other.getBankType() == null : this.getBankType().equals(other.getBankType()))
            && (this.getDirectBankCode() == null ? other.getDirectBankCode() == null : this.getDirectBankCode().equals(other.getDirectBankCode()))
            && (this.getHigherBankList() == null ? other.getHigherBankList() == null : this.getHigherBankList().equals(other.getHigherBankList()))
            && (this.getBearBankCode() == null ? other.getBearBankCode() == null : this.getBearBankCode().equals(other.getBearBankCode()))
            && (this.getChargeBankCode() == null ? other.getChargeBankCode() == null : this.getChargeBankCode().equals(other.getChargeBankCode()))
            && (this.getCcpcCode() == null ? other.getCcpcCode() == null : this.getCcpcCode().equals(other.getCcpcCode()))
            && (this.getCityCode() == null ? other.getCityCode() == null : this.getCityCode().equals(other.getCityCode()))
            && (this.getSystemSign() == null ? other.getSystemSign() == null : this.getSystemSign().equals(other.getSystemSign()))
            && (this.getCategoryCode() == null ? other.getCategoryCode() == null : this.getCategoryCode().equals(other.getCategoryCode()));
    }

    /**
     * Folds the same seventeen fields that equals compares into one int, so objects that are equal
     * under equals always get the same hash.
     */
    @Override
    public int hashCode() {
        // Each step computes result = 31 * result + fieldHash, using 0 for null. Example: a null
        // id gives 31 * 1 + 0 = 31, then an instinnerCode of "A" (hash 65) gives 31 * 31 + 65 =
        // 1026.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getId() == null) ? 0 : getId().hashCode());
        result = prime * result + ((getInstinnerCode() == null) ? 0 : getInstinnerCode().hashCode());
        result = prime * result + ((getIbpsCode() == null) ? 0 : getIbpsCode().hashCode());
        result = prime * result + ((getInstOutCode() == null) ? 0 : getInstOutCode().hashCode());
        result = prime * result + ((getInstOutCodeType() == null) ? 0 : getInstOutCodeType().hashCode());
        result = prime * result + ((getMemo() == null) ? 0 : getMemo().hashCode());
        result = prime * result + ((getAgentBankCode() == null) ? 0 : getAgentBankCode().hashCode());
        result = prime * result + ((getBankName() == null) ? 0 : getBankName().hashCode());
        result = prime * result + ((getBankType() == null) ? 0 : getBankType().hashCode());
        result = prime * result + ((getDirectBankCode() == null) ? 0 : getDirectBankCode().hashCode());
        result = prime * result + ((getHigherBankList() == null) ? 0 : getHigherBankList().hashCode());
        result = prime * result + ((getBearBankCode() == null) ? 0 : getBearBankCode().hashCode());
        result = prime * result + ((getChargeBankCode() == null) ? 0 : getChargeBankCode().hashCode());
        result = prime * result + ((getCcpcCode() == null) ? 0 : getCcpcCode().hashCode());
        result = prime * result + ((getCityCode() == null) ? 0 : getCityCode().hashCode());
        result = prime * result + ((getSystemSign() == null) ? 0 : getSystemSign().hashCode());
        result = prime * result + ((getCategoryCode() == null) ? 0 : getCategoryCode().hashCode());
        // The intermediate products overflow int and wrap around silently; only consistency with
        // equals matters for the returned value.
        return result;
    }
}
