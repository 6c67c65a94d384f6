/*
 * Holds the paper section of a UnionPay merchant-register request as plain strings. Each field is
 * bound by its annotation to one form value code, and Lombok's @Data supplies the accessors,
 * equals and toString. Nothing here parses, converts or checks a value.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.HandClazzFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonParamFromFormData;
import lombok.Data;

/**
 * 商户进件请求的 paper，各字段取自同名 customCode 的表单值
 */
@Data
@HandClazzFromFormData
public class UnionpayMerchantRegisterParamPaper {

    /**
     * The customCode string, not the Java field name, names the form value that feeds each field,
     * so renaming a field leaves its form code as it is.
     */
    @JsonParamFromFormData(customCode = "UnionPayMerchantType")
    private String merchantType;

    @JsonParamFromFormData(customCode = "UnionPayEmail")
    private String email;

    /**
     * Photo fields keep whatever string the form stores for an image; this class neither loads nor
     * checks it.
     */
    @JsonParamFromFormData(customCode = "UnionPayStoreHeadPhoto")
    private String storeHeadPhoto;

    @JsonParamFromFormData(customCode = "UnionPayStoreShopPhoto")
    private String storeShopPhoto;

    @JsonParamFromFormData(customCode = "UnionPayAcquiringAgreementPhoto")
    private String acquiringAgreementPhoto;

    @JsonParamFromFormData(customCode = "UnionPayBusinessLicensePhoto")
    private String businessLicensePhoto;

    @JsonParamFromFormData(customCode = "UnionPayBusinessLicenseName")
    private String businessLicenseName;

    /**
     * The expiry stays a raw string, and no date parsing happens in this class.
     */
    @JsonParamFromFormData(customCode = "UnionPayBusinessLicenseExpired")
    private String businessLicenseExpired;

    @JsonParamFromFormData(customCode = "UnionPayAuthorizedPersonCertType")
    private String authorizedPersonCertType;

    @JsonParamFromFormData(customCode = "UnionPayLawyerCertType")
    private String lawyerCertType;

    @JsonParamFromFormData(customCode = "UnionPayLawyerCertPhotoFront")
    private String lawyerCertPhotoFront;

    @JsonParamFromFormData(customCode = "UnionPayLawyerName")
    private String lawyerName;

    @JsonParamFromFormData(customCode = "UnionPaySettlePeriod")
    private String settlePeriod;

    @JsonParamFromFormData(customCode = "UnionPaySettleAccountType")
    private String settleAccountType;

    /**
     * 结算账户信息，与修改请求相同
     */
    @JsonParamFromFormData(customCode = "UnionPaySettleAccountNo")
    private String settleAccountNo;

    @JsonParamFromFormData(customCode = "UnionPayBankCardPhotoFront")
    private String bankCardPhotoFront;

    @JsonParamFromFormData(customCode = "UnionPayBankCardPhotoBack")
    private String bankCardPhotoBack;

    /**
     * The bank fields travel alongside settleAccountNo and are just as untyped, so the bank code
     * and the reserved phone are copied as the form holds them.
     */
    @JsonParamFromFormData(customCode = "UnionPayOpenBank")
    private String openBank;

    @JsonParamFromFormData(customCode = "UnionPayOpenSubBank")
    private String openSubBank;

    @JsonParamFromFormData(customCode = "UnionPayOpenBankCode")
    private String openBankCode;

    @JsonParamFromFormData(customCode = "UnionPayOpenBankReservePhone")
    private String openBankReservePhone;

}
