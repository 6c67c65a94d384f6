/*
 * Holds the values recognized from an uploaded picture, grouped by the kind of picture. The ID
 * card front gives name, ethnic group, address, number, sex and birthday, and the back gives
 * validity dates and the issuing authority. A bank card gives its number. A business licence gives
 * term dates, tax and credit codes, company name, type, address, capital, scope, status, size and
 * registration details.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 图片识别结果
 */
@Data
public class PictureDiscernDTO {
    /* 身份证正面 */
    private String name;
    private String ethnic;
    private String address;
    private String idNumber;
    private String sex;
    private String birthday;
    /* 身份证反面 */
    private String certificatesStartTime;
    /**
     * End of the ID card validity; certificateIsLong is 1 when the card has no end date.
     */
    private String certificatesEndTime;
    /**
     * 证件是否长期：1-是，0-否
     */
    private Byte certificateIsLong;
    private String issuingAuthority;
    /* 银行卡 */
    private String bankCardNumber;
    /* 营业执照 */
    private String businessLicenseStartTime;
    private String businessLicenseEndTime;
    /**
     * 营业期限是否长期：1-是，0-否
     */
    private Byte businessTermIsLong;
    private String companyTaxNo;
    private String companyType;
    private String unifiedCreditCode;
    private String companyName;
    private String establishTime;
    private String companyAddress;
    private String businessScope;
    private String registeredCapital;
    private String legalRepresentative;
    private String businessRegistrationNumber;
    private String taxpayerQualification;
    private String companyStatus;
    private String organizationCode;
    private String industry;
    private String staffSize;
    private String registrationAuthority;
    private String englishName;
    /**
     * 核准日期
     */
    private String operatingPeriod;
    private String numberOfParticipants;
    private String paidInCapital;
}
