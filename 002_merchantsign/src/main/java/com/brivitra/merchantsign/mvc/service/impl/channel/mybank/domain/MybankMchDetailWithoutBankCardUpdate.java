/*
 * Holds the merchant details sent in an update that has no bank-card fields: contact, address,
 * photos, tax, shareholder and personal data. It is a mutable bean, and each field is tagged with
 * its external key under @MybankApi. Lombok supplies getters, setters, a builder, and both an
 * empty and an all-fields constructor, so callers can set any subset and leave the rest null.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueBean;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSexEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert.MybankGenJsonBase64Serialization;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The all-args constructor follows field declaration order, so moving a field reorders that
 * constructor's parameters for every positional caller.
 */
@FieldValueBean
@Getter
@Setter
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class MybankMchDetailWithoutBankCardUpdate implements MybankGenJsonBase64Serialization {
    /**
     * Each name value is the external key for its field, capitalisation included; renaming a Java
     * field changes only its accessor and builder names, not this key.
     */
    @MybankApi(name = "Alias")
    private String alias;
    @MybankApi(name = "ContactMobile")
    private String contactMobile;
    @MybankApi(name = "ContactName")
    private String contactName;
    @MybankApi(name = "Province")
    private String province;
    @MybankApi(name = "City")
    private String city;
    @MybankApi(name = "District")
    private String district;
    @MybankApi(name = "Address")
    private String address;
    @MybankApi(name = "ServicePhoneNo")
    private String servicePhoneNo;
    @MybankApi(name = "Email")
    private String email;
    @MybankApi(name = "PrincipalMobile")
    private String principalMobile;
    @MybankApi(name = "CertPhotoA")
    private String certPhotoA;
    @MybankApi(name = "CertPhotoB")
    private String certPhotoB;
    @MybankApi(name = "LicensePhoto")
    private String licensePhoto;
    @MybankApi(name = "PrgPhoto")
    private String prgPhoto;
    @MybankApi(name = "IndustryLicensePhoto")
    private String industryLicensePhoto;
    @MybankApi(name = "ShopPhoto")
    private String shopPhoto;
    @MybankApi(name = "OtherPhoto")
    private String otherPhoto;
    @MybankApi(name = "CheckstandPhoto")
    private String checkstandPhoto;
    @MybankApi(name = "ShopEntrancePhoto")
    private String shopEntrancePhoto;
    @MybankApi(name = "CertPhotoC")
    private String certPhotoC;
    @MybankApi(name = "ContractPhoto")
    private String contractPhoto;
    @MybankApi(name = "TaxNum")
    private String taxNum;
    @MybankApi(name = "BussAuthVld")
    private String bussAuthVld;
    @MybankApi(name = "ShareholderName")
    private String shareholderName;
    @MybankApi(name = "ShareholderCertType")
    private String shareholderCertType;
    @MybankApi(name = "ShareholderCertNo")
    private String shareholderCertNo;
    @MybankApi(name = "ShareholderCertVld")
    private String shareholderCertVld;
    /**
     * The validity fields are plain strings, and this class checks no format on them.
     */
    @MybankApi(name = "PrincipalCertVld")
    private String principalCertVld;
    /**
     * Unlike every other field, this one is typed MybankSexEnum rather than String, so callers
     * must pick one of its constants or leave it null.
     */
    @MybankApi(name = "PersonSex")
    private MybankSexEnum personSex;
    @MybankApi(name = "PersonProfession")
    private String personProfession;
    @MybankApi(name = "PersonCertVld")
    private String personCertVld;

}
