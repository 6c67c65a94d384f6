/*
 * Holds one settlement configuration entry of a merchant: business type, debit or credit flag,
 * settlement code, description and rate, all strings. Lombok generates its accessors.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto;

import lombok.Data;

@Data
public class MchntSetCdDto {

    /**
     * 业务类型
     */
    private String busiCd;
    /**
     * 借贷标识
     */
    private String cardType;
    /**
     * 结算编号
     */
    private String setCd;
    /**
     * 结算描述
     */
    private String setCdDes;
    /**
     * 扣率
     */
    private String spcSetCd;

}
