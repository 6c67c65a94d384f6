/*
 * Holds three bank name strings: bankName, openingBank and clearingBank. It is a mutable value
 * object with hand-written accessors, and its equals, hashCode and toString are based on the
 * values of all three fields.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

@Data
public class BankInfoDTO {

    private String bankName;

    private String openingBank;

    private String clearingBank;

    public String getBankName() {
        return bankName;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getClearingBank() {
        return clearingBank;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public void setClearingBank(String clearingBank) {
        this.clearingBank = clearingBank;
    }

    @Override
    public boolean equals(Object o) {
        // Returns at once for the same instance. After that, each field is compared with a
        // null-safe equals, so two instances whose three fields are all null are equal.
        if (o == this) return true;
        if (!(o instanceof BankInfoDTO)) return false;
        final BankInfoDTO other = (BankInfoDTO) o;
        // Asks the other object's canEqual, not this one's. A subclass that narrows canEqual
        // therefore refuses equality in both directions, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$bankName = this.getBankName();
        final Object other$bankName = other.getBankName();
        if (this$bankName == null ? other$bankName != null : !this$bankName.equals(other$bankName)) return false;
        final Object this$openingBank = this.getOpeningBank();
        final Object other$openingBank = other.getOpeningBank();
        if (this$openingBank == null ? other$openingBank != null : !this$openingBank.equals(other$openingBank))
            return false;
        final Object this$clearingBank = this.getClearingBank();
        final Object other$clearingBank = other.getClearingBank();
        if (this$clearingBank == null ? other$clearingBank != null : !this$clearingBank.equals(other$clearingBank))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof BankInfoDTO;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and folds in each field as result * 59 plus that field's hash, using 43 for
        // null. With all three fields null this gives ((1*59+43)*59+43)*59+43 = 357642. The int
        // arithmetic wraps silently on overflow.
        final int PRIME = 59;
        int result = 1;
        final Object $bankName = this.getBankName();
        result = result * PRIME + ($bankName == null ? 43 : $bankName.hashCode());
        final Object $openingBank = this.getOpeningBank();
        result = result * PRIME + ($openingBank == null ? 43 : $openingBank.hashCode());
        final Object $clearingBank = this.getClearingBank();
        result = result * PRIME + ($clearingBank == null ? 43 : $clearingBank.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so an empty instance shows
        // bankName=null and so on.
        return "BankInfoDTO(bankName=" + this.getBankName() + ", openingBank=" + this.getOpeningBank() + ", clearingBank=" + this.getClearingBank() + ")";
    }
}
