/*
 * Holds one account entry of a merchant, with every field a string. MchntInfAndConfigDto keeps a
 * list of these.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.dto;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString.
 */
@Data
public class MchntAcntInfDto {

    /**
     * 账户证件号码
     */
    private String acntCertifId;
    /**
     * 账户证件类型
     */
    private String acntCertifTp;
    /**
     * 账户名称
     */
    private String acntNm;
    /**
     * 账户号
     */
    private String acntNo;
    /**
     * 账户类型
     */
    private String acntType;
    /**
     * 发卡银行名称
     */
    private String issBankNm;

}
