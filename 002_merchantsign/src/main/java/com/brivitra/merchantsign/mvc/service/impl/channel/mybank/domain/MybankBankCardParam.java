package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueBean;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert.MybankGenJsonBase64Serialization;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 卡参
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@FieldValueBean
public class MybankBankCardParam implements MybankGenJsonBase64Serialization {

    /**
     * 银行卡号 必填
     */
    @MybankApi(name = "BankCardNo")
    private String bankCardNo;

    /**
     * 银行卡户名 必填
     */
    @MybankApi(name = "BankCertName")
    private String bankCertName;


    /**
     * 账户类型
     * 0: 对私
     * 1：对公
     */
    @MybankApi(name = "AccountType")
    private String accountType;

    /**
     * 联行号 选填
     */
    @MybankApi(name = "ContactLine")
    private String contactLine;

    /**
     * 开户行名称 选填
     */
    @MybankApi(name = "BranchName")
    private String branchName;

    /**
     * 开户行所在省名称（该字段与开户行所在市名称必须同时填写 选填
     */
    @MybankApi(name = "BranchProvince")
    private String branchProvince;

    /**
     * 开户行所在市名称（该字段与开户行所在省名称必须同时填写） 选填
     */
    @MybankApi(name = "BranchCity")
    private String branchCity;

    /**
     * 证件类型 S-身份证 E-户口本 H-港澳居民来往大陆通行证 T-台湾居民来往大陆通行证 余默认身份证 选填
     */
    @MybankApi(name = "CertType")
    private String certType;

    /**
     * 证件号 选填
     */
    @MybankApi(name = "CertNo")
    private String certNo;

    /**
     * 持卡人地址，对公账户必填 选填
     */
    @MybankApi(name = "CardHolderAddress")
    private String cardHolderAddress;


}
