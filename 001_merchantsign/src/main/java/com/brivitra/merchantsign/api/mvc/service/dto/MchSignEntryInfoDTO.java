/*
 * Describes a merchant's sign-up entry on one pay channel: the out merchant number, the merchant
 * id returned by the channel, the per-field data list and a list of recent failure reasons.
 * Equality, hashing and toString use only the first four fields. Two entries that differ only in
 * failReasonItems therefore compare equal and hash alike. The getter and setter for
 * failReasonItems come from Lombok @Data, which generates only the accessors not written by hand.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.api.mvc.service.dto.channel.FailReasonDTO;
import lombok.Data;

import java.util.List;

/**
 * 商户进件信息
 */
@Data
public class MchSignEntryInfoDTO {

    /**
     * 渠道
     */
    private PayChannelEnum payChannel;
    /**
     * 商户第三方业务id 需要和mchSignDataKey的第三方业务流水保持一致
     */
    private String outMerchantNO;

    /**
     * 渠道拿到的商户ID
     */
    private String channelMchId;

    /**
     * 字段结果内容
     */
    private List<MchSignFieldDataDTO> fieldDatas;

    /**
     * 最近的失败原因
     */
    private List<FailReasonDTO> failReasonItems;

    public PayChannelEnum getPayChannel() {
        return payChannel;
    }

    public String getOutMerchantNO() {
        return outMerchantNO;
    }

    public String getChannelMchId() {
        return channelMchId;
    }

    /**
     * Returns the stored list itself. A caller that adds or removes items changes this entry's
     * equality and hashCode.
     */
    public List<MchSignFieldDataDTO> getFieldDatas() {
        return fieldDatas;
    }

    public void setPayChannel(PayChannelEnum payChannel) {
        this.payChannel = payChannel;
    }

    public void setOutMerchantNO(String outMerchantNO) {
        this.outMerchantNO = outMerchantNO;
    }

    public void setChannelMchId(String channelMchId) {
        this.channelMchId = channelMchId;
    }

    public void setFieldDatas(List<MchSignFieldDataDTO> fieldDatas) {
        this.fieldDatas = fieldDatas;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MchSignEntryInfoDTO)) return false;
        final MchSignEntryInfoDTO other = (MchSignEntryInfoDTO) o;
        // Delegating to the other side's canEqual keeps equality symmetric if a subclass narrows
        // the accepted type.
        if (!other.canEqual((Object) this)) return false;
        final Object this$payChannel = this.getPayChannel();
        final Object other$payChannel = other.getPayChannel();
        if (this$payChannel == null ? other$payChannel != null : !this$payChannel.equals(other$payChannel))
            return false;
        final Object this$outMerchantNO = this.getOutMerchantNO();
        final Object other$outMerchantNO = other.getOutMerchantNO();
        if (this$outMerchantNO == null ? other$outMerchantNO != null : !this$outMerchantNO.equals(other$outMerchantNO))
            return false;
        final Object this$channelMchId = this.getChannelMchId();
        final Object other$channelMchId = other.getChannelMchId();
        if (this$channelMchId == null ? other$channelMchId != null : !this$channelMchId.equals(other$channelMchId))
            return false;
        final Object this$fieldDatas = this.getFieldDatas();
        final Object other$fieldDatas = other.getFieldDatas();
        // fieldDatas is compared through List.equals. Each element's own equals decides whether
        // items match, and the items must appear in the same order.
        if (this$fieldDatas == null ? other$fieldDatas != null : !this$fieldDatas.equals(other$fieldDatas))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof MchSignEntryInfoDTO;
    }

    @Override
    public int hashCode() {
        // With all four fields null the steps are 1, 102, 6061, 357642 and finally 357642*59+43 =
        // 21100921. Any non-null field replaces its 43 with its own hash.
        final int PRIME = 59;
        int result = 1;
        final Object $payChannel = this.getPayChannel();
        result = result * PRIME + ($payChannel == null ? 43 : $payChannel.hashCode());
        final Object $outMerchantNO = this.getOutMerchantNO();
        result = result * PRIME + ($outMerchantNO == null ? 43 : $outMerchantNO.hashCode());
        final Object $channelMchId = this.getChannelMchId();
        result = result * PRIME + ($channelMchId == null ? 43 : $channelMchId.hashCode());
        final Object $fieldDatas = this.getFieldDatas();
        result = result * PRIME + ($fieldDatas == null ? 43 : $fieldDatas.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The text leaves out failReasonItems, so failure reasons do not show up in logs built
        // from toString.
        return "MchSignEntryInfoDTO(payChannel=" + this.getPayChannel() + ", outMerchantNO=" + this.getOutMerchantNO() + ", channelMchId=" + this.getChannelMchId() + ", fieldDatas=" + this.getFieldDatas() + ")";
    }
}
