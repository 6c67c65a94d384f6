/*
 * Groups four lists of BigDecimal values under the keys wx, ali, unionpay1 and unionpay2. It
 * provides plain accessors plus equals, hashCode and toString built on the lists' own behaviour.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class FeeDTO {

    /**
     * The four fields have package access, so code in this package can read or replace the lists
     * directly without going through the accessors.
     */
    List<BigDecimal> wx;

    List<BigDecimal> ali;

    List<BigDecimal> unionpay1;

    List<BigDecimal> unionpay2;

    public List<BigDecimal> getWx() {
        return wx;
    }

    public List<BigDecimal> getAli() {
        return ali;
    }

    public List<BigDecimal> getUnionpay1() {
        return unionpay1;
    }

    public List<BigDecimal> getUnionpay2() {
        return unionpay2;
    }

    /**
     * Setters keep the caller's list reference rather than a copy. Later changes to that list show
     * up in this object and change its hashCode.
     */
    public void setWx(List<BigDecimal> wx) {
        this.wx = wx;
    }

    public void setAli(List<BigDecimal> ali) {
        this.ali = ali;
    }

    public void setUnionpay1(List<BigDecimal> unionpay1) {
        this.unionpay1 = unionpay1;
    }

    public void setUnionpay2(List<BigDecimal> unionpay2) {
        this.unionpay2 = unionpay2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof FeeDTO)) return false;
        final FeeDTO other = (FeeDTO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$wx = this.getWx();
        final Object other$wx = other.getWx();
        // List equality runs element by element and depends on order. BigDecimal.equals also
        // compares scale, so lists [0.6] and [0.60] make two FeeDTOs unequal. A purely numeric
        // match would need compareTo.
        if (this$wx == null ? other$wx != null : !this$wx.equals(other$wx)) return false;
        final Object this$ali = this.getAli();
        final Object other$ali = other.getAli();
        if (this$ali == null ? other$ali != null : !this$ali.equals(other$ali)) return false;
        final Object this$unionpay1 = this.getUnionpay1();
        final Object other$unionpay1 = other.getUnionpay1();
        if (this$unionpay1 == null ? other$unionpay1 != null : !this$unionpay1.equals(other$unionpay1)) return false;
        final Object this$unionpay2 = this.getUnionpay2();
        final Object other$unionpay2 = other.getUnionpay2();
        if (this$unionpay2 == null ? other$unionpay2 != null : !this$unionpay2.equals(other$unionpay2)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof FeeDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $wx = this.getWx();
        // A null list contributes 43, while an empty list contributes 1, which is List.hashCode
        // with no elements. So null and empty stay distinct here, just as they do in equals.
        result = result * PRIME + ($wx == null ? 43 : $wx.hashCode());
        final Object $ali = this.getAli();
        result = result * PRIME + ($ali == null ? 43 : $ali.hashCode());
        final Object $unionpay1 = this.getUnionpay1();
        result = result * PRIME + ($unionpay1 == null ? 43 : $unionpay1.hashCode());
        final Object $unionpay2 = this.getUnionpay2();
        result = result * PRIME + ($unionpay2 == null ? 43 : $unionpay2.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "FeeDTO(wx=" + this.getWx() + ", ali=" + this.getAli() + ", unionpay1=" + this.getUnionpay1() + ", unionpay2=" + this.getUnionpay2() + ")";
    }
}
