/*
 * Bean holding the bank-card fields for an update request. Each field's @MybankApi name is the key
 * it is written under, and the class implements MybankGenJsonBase64Serialization. Next to
 * MybankBankCardParam, it adds the BankCode key. The field notes mark more of the card fields as
 * required here, but no code in this class enforces that.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueBean;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert.MybankGenJsonBase64Serialization;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Every field is a String with no default, so the builder and the no-arg constructor leave any
 * field that is not set as null. Lombok generates the getters, setters, builder and both
 * constructors.
 */
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@FieldValueBean
public class MybankBankCardParamUpdate implements MybankGenJsonBase64Serialization {
    /**
     * bankCardNumber
     * 银行卡号
     * 收款方：对私账户为银行卡号。 对公账户为电子账号或者银行支付号
     * 必填
     */
    @MybankApi(name = "BankCardNo")
    private String bankCardNo;

    /**
     * 银行代码  必填
     */
    @MybankApi(name = "BankCode")
    private String bankCode ;


    /**
     * 银行卡户名(必填)
     * 收款方：
     * 对私账户为持卡人姓名，对公账户为公司名称
     * 如果提供的银行卡账户为：姓名前面加 **：表示商户
     */
    @MybankApi(name = "BankCertName")
    private String bankCertName;


    /**
     * 账户类型(必填)
     * 收款方：
     * 0:对私
     * 1:对公
     */
    @MybankApi(name = "AccountType")
    private String accountType;

    /**
     * 联行行号 必填
     */
    @MybankApi(name = "ContactLine")
    private String contactLine;


    /**
     * 开户行名称 必填
     */
    @MybankApi(name = "BranchName")
    private String branchName;

    /**
     * 开户行所在省名称（该字段与开户行所在市名称必须同时填写） 必填
     */
    @MybankApi(name = "BranchProvince")
    private String branchProvince;


    /**
     * 开户行所在市名称（该字段与开户行所在省名称必须同时填写） 必填
     */
    @MybankApi(name = "BranchCity")
    private String branchCity;


    /**
     * "证件类型 S-身份证 E-户口本  H-港澳居民来往大陆通行证  T-台湾居民来往大陆通行证 余默认身份证（对私要求必填）"
     */
    @MybankApi(name = "CertType")
    private String certType;


    /**
     * "证件号（对私要求必填）"
     */
    @MybankApi(name = "CertNo")
    private String certNo;


    /**
     * 持卡人地址 对公要求必填 对私不填
     */
    @MybankApi(name = "CardHolderAddress")
    private String cardHolderAddress;


}
