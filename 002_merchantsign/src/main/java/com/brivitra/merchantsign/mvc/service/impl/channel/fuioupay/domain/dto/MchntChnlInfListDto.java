/*
 * Channel record like MchntChnlInfDto, but with an order type in place of the business type.
 * Lombok generates its accessors.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto;

import lombok.Data;

@Data
public class MchntChnlInfListDto {

    /**
     * 渠道编号
     */
    private String channelId;
    /**
     * 合作商户号
     */
    private String destMchntCd;
    /**
     * 合作商户输入的商户号，提交给富友时一般 是子商户分的商户号，如果无子商户平台，默 认等于本方商户号
     */
    private String destSrcMchntCd;
    /**
     * 渠道类型
     */
    private String orderType;

}
