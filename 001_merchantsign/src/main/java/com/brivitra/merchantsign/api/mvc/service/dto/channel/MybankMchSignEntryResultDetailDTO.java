/*
 * Models one record from a merchant entry-result query: a settlement account, an SMID, and lists
 * of WeChat and Alipay channel details. The outer class can be created through Lombok's builder,
 * an all-arguments constructor or a no-argument constructor. The nested channel classes offer only
 * a no-argument constructor with getters and setters, and map capitalized JSON keys to their
 * fields through Jackson's @JsonProperty.
 */
package com.brivitra.merchantsign.api.mvc.service.dto.channel;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;
import java.util.Objects;

/**
 * 网商企业入驻结果查询结果 列表中的入驻信息
 */

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Getter
@Setter
public class MybankMchSignEntryResultDetailDTO {

    /**
     * 结算账户号
     */
    private String accountNo;

    /**
     * 微信渠道入驻信息
     */
    private List<WechatChannel> wechatChannelList;

    /**
     * 网商SMID
     */
    private String smid;

    /**
     * 支付宝渠道入驻信息
     */
    private List<AlipayChannel> alipayChannelList;


    /**
     * Every field here is bound to a capitalized JSON key, such as ChannelOrgId, instead of its
     * camel-case field name.
     */
    @NoArgsConstructor
    @Getter
    @Setter
    public static class AlipayChannel {
        /**
         * 业务机构号
         */
        @JsonProperty("ChannelOrgId")
        private String channelOrgId;

        /**
         * 收单机构号
         */
        @JsonProperty("AcquirerId")
        private String acquirerId;

        /**
         * 支付宝商户标识
         */
        @JsonProperty("Pid")
        private String pid;

        /**
         * 支付宝appid
         */
        @JsonProperty("Appid")
        private String appid;

        /**
         * 通道费率版本
         */
        @JsonProperty("RateVersion")
        private String rateVersion;

        /**
         * 子商户Id
         */
        @JsonProperty("SubMerchantId")
        private String subMerchantId;

    }


    @NoArgsConstructor
    @Getter
    @Setter
    public static class WechatChannel {
        /**
         * 渠道号
         */
        @JsonProperty("ChannelId")
        private String channelId;

        /**
         * 入驻状态(1=成功,0=处理中)
         */
        @JsonProperty("Status")
        private String status;

        /**
         * 微信支付商户号
         */
        @JsonProperty("WechatMerchId")
        private String wechatMerchId;

        /**
         * 失败原因
         */
        @JsonProperty("FailReason")
        private String failReason;


        /**
         * 业务机构号
         */
        private String channelOrgId;

        /**
         * 收单机构号
         */
        private String acquirerId;


        /**
         * True only when status is exactly "1"; a null status gives false through Objects.equals.
         */
        public Boolean entryWxIsSuccess(){
            return Objects.equals(status, "1");
        }

        /**
         * True only for status "0"; any other value, null included, makes both this and the
         * success check false.
         */
        public Boolean entryWxIsProcessing(){
            return Objects.equals(status, "0");
        }

    }
}
