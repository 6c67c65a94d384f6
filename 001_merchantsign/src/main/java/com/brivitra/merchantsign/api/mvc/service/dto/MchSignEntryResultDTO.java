/*
 * Reports the outcome of a merchant's sign-up on a pay channel. entryResult is a Byte state read
 * by entryIsSuccess and entryIsProcessing. Alongside it sit the channel's ids, a failure message,
 * and a JSON detail string paired with the class its content maps to. The letter constants S, P
 * and F are separate from that byte, and neither status check reads them. equals, hashCode and
 * toString are written by hand; the later four fields get only their accessors, from Lombok @Data.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * 商户进件结果
 */
@Data
public class MchSignEntryResultDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling. Changing it
     * makes streams written earlier fail with InvalidClassException on reading.
     */
    private static final long serialVersionUID = 5044859241036123032L;

    /**
     * 成功
     */
    public static final String ENTRY_SUCCESS = "S";
    /**
     * 处理中
     */
    public static final String ENTRY_PROCESSING = "P";
    /**
     * 失败
     */
    public static final String ENTRY_FAIL = "F";

    /**
     * 渠道
     */
    private PayChannelEnum payChannel;

    /**
     * 第三方平台流水号，渠道的第三方流水
     */
    private String outMerchantNO;

    /**
     * 商户进件结果：1、成功，0、处理中，2、失败
     */
    private Byte entryResult;

    /**
     * 渠道拿到的商户ID
     */
    private String channelMchId;

    /**
     * 失败原因
     */
    private String failMsg;

    /**
     * 详细信息json序列化
     */
    private String jsonDetail;
    
    /**
     * 详细信息类型
     */
    private Class jsonDetailClass;

    /**
     * 渠道商户号
     */
    private String channelMerchantNo;

    /**
     * 微信子商户号
     */
    private String subMerchantNo;

    /**
     * 关注公众号appId
     */
    private String attentionAppId;

    /**
     * 进件成功时间
     */
    private Date signTime;

    /**
     * Objects.equals against a boxed byte 1 returns false for a null entryResult instead of
     * throwing. For example, entryResult 2 gives false and 1 gives true. The returned Boolean is
     * never null.
     */
    public Boolean entryIsSuccess(){
        return Objects.equals(entryResult, Byte.valueOf((byte) 1));
    }

    /**
     * This is the same null-tolerant check against 0. A fresh instance, whose entryResult is null,
     * is neither success nor processing.
     */
    public Boolean entryIsProcessing(){
        return Objects.equals(entryResult, Byte.valueOf((byte) 0));
    }

    public PayChannelEnum getPayChannel() {
        return payChannel;
    }

    public String getOutMerchantNO() {
        return outMerchantNO;
    }

    public Byte getEntryResult() {
        return entryResult;
    }

    public String getChannelMchId() {
        return channelMchId;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public String getJsonDetail() {
        return jsonDetail;
    }

    /**
     * The raw Class records the type the jsonDetail text is meant to be read as. Nothing in this
     * class checks that the text actually fits that type.
     */
    public Class getJsonDetailClass() {
        return jsonDetailClass;
    }

    public void setPayChannel(PayChannelEnum payChannel) {
        this.payChannel = payChannel;
    }

    public void setOutMerchantNO(String outMerchantNO) {
        this.outMerchantNO = outMerchantNO;
    }

    public void setEntryResult(Byte entryResult) {
        this.entryResult = entryResult;
    }

    public void setChannelMchId(String channelMchId) {
        this.channelMchId = channelMchId;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public void setJsonDetail(String jsonDetail) {
        this.jsonDetail = jsonDetail;
    }

    public void setJsonDetailClass(Class jsonDetailClass) {
        this.jsonDetailClass = jsonDetailClass;
    }

    /**
     * The seven fields from payChannel to jsonDetailClass take part in equality; channelMerchantNo,
     * subMerchantNo, attentionAppId and signTime do not. Two results from the same merchant differ
     * if any message text differs.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MchSignEntryResultDTO)) return false;
        final MchSignEntryResultDTO other = (MchSignEntryResultDTO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$payChannel = this.getPayChannel();
        final Object other$payChannel = other.getPayChannel();
        if (this$payChannel == null ? other$payChannel != null : !this$payChannel.equals(other$payChannel))
            return false;
        final Object this$outMerchantNO = this.getOutMerchantNO();
        final Object other$outMerchantNO = other.getOutMerchantNO();
        if (this$outMerchantNO == null ? other$outMerchantNO != null : !this$outMerchantNO.equals(other$outMerchantNO))
            return false;
        final Object this$entryResult = this.getEntryResult();
        final Object other$entryResult = other.getEntryResult();
        // Byte.equals compares values rather than references, so any two Byte objects holding 1
        // match.
        if (this$entryResult == null ? other$entryResult != null : !this$entryResult.equals(other$entryResult))
            return false;
        final Object this$channelMchId = this.getChannelMchId();
        final Object other$channelMchId = other.getChannelMchId();
        if (this$channelMchId == null ? other$channelMchId != null : !this$channelMchId.equals(other$channelMchId))
            return false;
        final Object this$failMsg = this.getFailMsg();
        final Object other$failMsg = other.getFailMsg();
        if (this$failMsg == null ? other$failMsg != null : !this$failMsg.equals(other$failMsg)) return false;
        final Object this$jsonDetail = this.getJsonDetail();
        final Object other$jsonDetail = other.getJsonDetail();
        if (this$jsonDetail == null ? other$jsonDetail != null : !this$jsonDetail.equals(other$jsonDetail))
            return false;
        final Object this$jsonDetailClass = this.getJsonDetailClass();
        final Object other$jsonDetailClass = other.getJsonDetailClass();
        // Class objects compare by identity. The same class name loaded by two different class
        // loaders therefore counts as different here.
        if (this$jsonDetailClass == null ? other$jsonDetailClass != null : !this$jsonDetailClass.equals(other$jsonDetailClass))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof MchSignEntryResultDTO;
    }

    @Override
    public int hashCode() {
        // Byte.hashCode is the byte value itself, so an entryResult of 1 adds 1 at its step while
        // null adds 43. With all seven fields null the result is 1 folded seven times with 43
        // under multiplication by 59, wrapping on int overflow.
        final int PRIME = 59;
        int result = 1;
        final Object $payChannel = this.getPayChannel();
        result = result * PRIME + ($payChannel == null ? 43 : $payChannel.hashCode());
        final Object $outMerchantNO = this.getOutMerchantNO();
        result = result * PRIME + ($outMerchantNO == null ? 43 : $outMerchantNO.hashCode());
        final Object $entryResult = this.getEntryResult();
        result = result * PRIME + ($entryResult == null ? 43 : $entryResult.hashCode());
        final Object $channelMchId = this.getChannelMchId();
        result = result * PRIME + ($channelMchId == null ? 43 : $channelMchId.hashCode());
        final Object $failMsg = this.getFailMsg();
        result = result * PRIME + ($failMsg == null ? 43 : $failMsg.hashCode());
        final Object $jsonDetail = this.getJsonDetail();
        result = result * PRIME + ($jsonDetail == null ? 43 : $jsonDetail.hashCode());
        final Object $jsonDetailClass = this.getJsonDetailClass();
        result = result * PRIME + ($jsonDetailClass == null ? 43 : $jsonDetailClass.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // jsonDetailClass prints through Class.toString, for example "class java.lang.String".
        // channelMerchantNo, subMerchantNo, attentionAppId and signTime never appear in this text.
        return "MchSignEntryResultDTO(payChannel=" + this.getPayChannel() + ", outMerchantNO=" + this.getOutMerchantNO() + ", entryResult=" + this.getEntryResult() + ", channelMchId=" + this.getChannelMchId() + ", failMsg=" + this.getFailMsg() + ", jsonDetail=" + this.getJsonDetail() + ", jsonDetailClass=" + this.getJsonDetailClass() + ")";
    }
}
