/*
 * Holds one channel entry of a merchant, kept in a list by MchntInfAndConfigDto. Lombok generates
 * its accessors, equals and hashCode.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto;

import lombok.Data;

@Data
public class MchntChnlInfDto {

    /**
     * 业务类型
     */
    private String busiCd;
    /**
     * 目标商户号
     */
    private String destMchntCd;
    /**
     * 目标本方商户号  有特殊需求时使用 ，配置子商户号，null表示使用商户号
     */
    private String destSrcMchntCd;
    /**
     * 渠道号
     */
    private String channelId;


}
