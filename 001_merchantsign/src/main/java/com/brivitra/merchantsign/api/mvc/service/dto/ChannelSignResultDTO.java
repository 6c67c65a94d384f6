/*
 * Carries the data produced when a merchant signs up on a pay channel: the channel enum, the out
 * merchant number and the sign-up content as one JSON string. All three fields take part in
 * equals, hashCode and toString, which are written by hand. Lombok @Data adds only the members
 * that are not already declared.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

/**
 * 落地页点击签约生成数据DTO
 */
@Data
public class ChannelSignResultDTO {

    /**
     * 渠道
     */
    private PayChannelEnum payChannel;

    /**
     * 第三方业务流水
     */
    private String outMerchantNO;

    /**
     * 签约信息json
     */
    private String jsonSignContent;

    public PayChannelEnum getPayChannel() {
        return payChannel;
    }

    public String getOutMerchantNO() {
        return outMerchantNO;
    }

    public String getJsonSignContent() {
        return jsonSignContent;
    }

    public void setPayChannel(PayChannelEnum payChannel) {
        this.payChannel = payChannel;
    }

    public void setOutMerchantNO(String outMerchantNO) {
        this.outMerchantNO = outMerchantNO;
    }

    public void setJsonSignContent(String jsonSignContent) {
        this.jsonSignContent = jsonSignContent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ChannelSignResultDTO)) return false;
        final ChannelSignResultDTO other = (ChannelSignResultDTO) o;
        // The other object's canEqual is consulted so that a subclass overriding it cannot make
        // equality one-sided.
        if (!other.canEqual((Object) this)) return false;
        final Object this$payChannel = this.getPayChannel();
        final Object other$payChannel = other.getPayChannel();
        // payChannel is an enum, so equals here is reference identity. The ternary handles the
        // case where either side is null.
        if (this$payChannel == null ? other$payChannel != null : !this$payChannel.equals(other$payChannel))
            return false;
        final Object this$outMerchantNO = this.getOutMerchantNO();
        final Object other$outMerchantNO = other.getOutMerchantNO();
        if (this$outMerchantNO == null ? other$outMerchantNO != null : !this$outMerchantNO.equals(other$outMerchantNO))
            return false;
        final Object this$jsonSignContent = this.getJsonSignContent();
        final Object other$jsonSignContent = other.getJsonSignContent();
        // jsonSignContent is compared as raw text. The same JSON with its keys in another order,
        // such as {"a":1,"b":2} and {"b":2,"a":1}, makes the two objects unequal.
        if (this$jsonSignContent == null ? other$jsonSignContent != null : !this$jsonSignContent.equals(other$jsonSignContent))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ChannelSignResultDTO;
    }

    @Override
    public int hashCode() {
        // The enum's hashCode is the identity hash, which can differ from one JVM run to the next.
        // This result is therefore only stable within one process and should not be stored. With
        // all fields null it is 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $payChannel = this.getPayChannel();
        result = result * PRIME + ($payChannel == null ? 43 : $payChannel.hashCode());
        final Object $outMerchantNO = this.getOutMerchantNO();
        result = result * PRIME + ($outMerchantNO == null ? 43 : $outMerchantNO.hashCode());
        final Object $jsonSignContent = this.getJsonSignContent();
        result = result * PRIME + ($jsonSignContent == null ? 43 : $jsonSignContent.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the whole JSON content inline, so the output grows with the size of the sign-up
        // content.
        return "ChannelSignResultDTO(payChannel=" + this.getPayChannel() + ", outMerchantNO=" + this.getOutMerchantNO() + ", jsonSignContent=" + this.getJsonSignContent() + ")";
    }
}
