/*
 * Holds one merchant-detail record of 38 fields and turns it into a single encoded string through
 * the genJsonBase64 method of the MybankGenJsonBase64Serialization interface it implements. Every
 * field is a plain String except principalCertType and personSex, which are enums, and each field
 * carries an @MybankApi annotation with a capitalized name. Values arrive in one of three ways:
 * the no-argument constructor followed by setters, the all-arguments constructor, or the nested
 * builder. The builder stores pending values in its own fields and copies them into a new record
 * only when build is called. The record keeps no links back to the builder that made it.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueBean;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPrincipalCertTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSexEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert.MybankGenJsonBase64Serialization;

@FieldValueBean
public class MybankMchDetailWithoutBankCard implements MybankGenJsonBase64Serialization {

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
    @MybankApi(name = "LegalPerson")
    private String legalPerson;
    @MybankApi(name = "PrincipalMobile")
    private String principalMobile;
    /**
     * One of only two enum-typed fields, so callers pick from MybankPrincipalCertTypeEnum
     * constants rather than passing free text; the related shareholderCertType further down is a
     * plain String and accepts any text.
     */
    @MybankApi(name = "PrincipalCertType")
    private MybankPrincipalCertTypeEnum principalCertType;
    @MybankApi(name = "PrincipalCertNo")
    private String principalCertNo;
    @MybankApi(name = "PrincipalPerson")
    private String principalPerson;
    @MybankApi(name = "BussAuthNum")
    private String bussAuthNum;
    @MybankApi(name = "CertOrgCode")
    private String certOrgCode;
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
    @MybankApi(name = "SubscribeAppId")
    private String subscribeAppId;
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
    /**
     * Unlike principalCertType, this one is a String, so nothing in this class limits which values
     * it may hold.
     */
    @MybankApi(name = "ShareholderCertType")
    private String shareholderCertType;
    @MybankApi(name = "ShareholderCertNo")
    private String shareholderCertNo;
    @MybankApi(name = "ShareholderCertVld")
    private String shareholderCertVld;
    @MybankApi(name = "PrincipalCertVld")
    private String principalCertVld;
    /**
     * The second enum-typed field, holding a MybankSexEnum constant; main uses the FAMALE constant
     * as it is spelled in that enum.
     */
    @MybankApi(name = "PersonSex")
    private MybankSexEnum personSex;
    @MybankApi(name = "PersonProfession")
    private String personProfession;
    @MybankApi(name = "PersonCertVld")
    private String personCertVld;


    /**
     * Demo entry point that builds a sample record with the builder and prints what the
     * serialization interface produces for it.
     */
    public static void main(String[] args) {
        // Sets 11 of the 38 fields (alias, contactName, contractPhoto, the four address parts,
        // personCertVld, personProfession and both enum fields). The other 27 stay null because
        // the builder never assigns them, so the printed output reflects a record with mostly null
        // fields.
        MybankMchDetailWithoutBankCard mybankMchDetailWithoutBankCard =
                MybankMchDetailWithoutBankCard.builder().alias("aaaaa")
                        .contactName("出不去")
                        .contractPhoto("13323232323")
                        .province("浙江省")
                        .city("杭州市")
                        .district("滨江区")
                        .address("示例大厦")
                        .personCertVld("eee")
                        .personProfession("wewe")
                        .principalCertType(MybankPrincipalCertTypeEnum.ID_CARD)
                        .personSex(MybankSexEnum.FAMALE)
                        .build();

        // genJsonBase64 is declared by MybankGenJsonBase64Serialization, so its behaviour on the
        // null fields above is decided there and not in this class.
        String s = mybankMchDetailWithoutBankCard.genJsonBase64();
        System.out.println(s);
    }

    /**
     * Public entry to the builder; the builder's own constructor is package-private, so code
     * outside this package can only start a builder here. Each call returns a fresh builder with
     * every field null.
     */
    public static MybankMchDetailWithoutBankCardBuilder builder() {
        return new MybankMchDetailWithoutBankCardBuilder();
    }

    /**
     * The getters return the stored reference unchanged, with no defaulting, so a field never set
     * through a setter, the constructor or the builder reads back as null.
     */
    public String getAlias() {
        return alias;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getServicePhoneNo() {
        return servicePhoneNo;
    }

    public String getEmail() {
        return email;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getPrincipalMobile() {
        return principalMobile;
    }

    /**
     * Returns the enum constant itself, or null if none was chosen; callers comparing it need a
     * null check before calling methods on it.
     */
    public MybankPrincipalCertTypeEnum getPrincipalCertType() {
        return principalCertType;
    }

    public String getPrincipalCertNo() {
        return principalCertNo;
    }

    public String getPrincipalPerson() {
        return principalPerson;
    }

    public String getBussAuthNum() {
        return bussAuthNum;
    }

    public String getCertOrgCode() {
        return certOrgCode;
    }

    public String getCertPhotoA() {
        return certPhotoA;
    }

    public String getCertPhotoB() {
        return certPhotoB;
    }

    public String getLicensePhoto() {
        return licensePhoto;
    }

    public String getPrgPhoto() {
        return prgPhoto;
    }

    public String getIndustryLicensePhoto() {
        return industryLicensePhoto;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public String getOtherPhoto() {
        return otherPhoto;
    }

    public String getSubscribeAppId() {
        return subscribeAppId;
    }

    public String getCheckstandPhoto() {
        return checkstandPhoto;
    }

    public String getShopEntrancePhoto() {
        return shopEntrancePhoto;
    }

    public String getCertPhotoC() {
        return certPhotoC;
    }

    public String getContractPhoto() {
        return contractPhoto;
    }

    public String getTaxNum() {
        return taxNum;
    }

    public String getBussAuthVld() {
        return bussAuthVld;
    }

    public String getShareholderName() {
        return shareholderName;
    }

    public String getShareholderCertType() {
        return shareholderCertType;
    }

    public String getShareholderCertNo() {
        return shareholderCertNo;
    }

    public String getShareholderCertVld() {
        return shareholderCertVld;
    }

    public String getPrincipalCertVld() {
        return principalCertVld;
    }

    /**
     * Returns the stored MybankSexEnum constant, or null when the builder or setter never supplied
     * one, as with most fields in the main example.
     */
    public MybankSexEnum getPersonSex() {
        return personSex;
    }

    public String getPersonProfession() {
        return personProfession;
    }

    public String getPersonCertVld() {
        return personCertVld;
    }

    /**
     * The setters assign without validation, so null, empty strings and values of any length are
     * all accepted and replace the previous value.
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setServicePhoneNo(String servicePhoneNo) {
        this.servicePhoneNo = servicePhoneNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setPrincipalMobile(String principalMobile) {
        this.principalMobile = principalMobile;
    }

    /**
     * Accepts any MybankPrincipalCertTypeEnum constant or null; no check ties this choice to the
     * value in principalCertNo.
     */
    public void setPrincipalCertType(MybankPrincipalCertTypeEnum principalCertType) {
        this.principalCertType = principalCertType;
    }

    public void setPrincipalCertNo(String principalCertNo) {
        this.principalCertNo = principalCertNo;
    }

    public void setPrincipalPerson(String principalPerson) {
        this.principalPerson = principalPerson;
    }

    public void setBussAuthNum(String bussAuthNum) {
        this.bussAuthNum = bussAuthNum;
    }

    public void setCertOrgCode(String certOrgCode) {
        this.certOrgCode = certOrgCode;
    }

    public void setCertPhotoA(String certPhotoA) {
        this.certPhotoA = certPhotoA;
    }

    public void setCertPhotoB(String certPhotoB) {
        this.certPhotoB = certPhotoB;
    }

    public void setLicensePhoto(String licensePhoto) {
        this.licensePhoto = licensePhoto;
    }

    public void setPrgPhoto(String prgPhoto) {
        this.prgPhoto = prgPhoto;
    }

    public void setIndustryLicensePhoto(String industryLicensePhoto) {
        this.industryLicensePhoto = industryLicensePhoto;
    }

    public void setShopPhoto(String shopPhoto) {
        this.shopPhoto = shopPhoto;
    }

    public void setOtherPhoto(String otherPhoto) {
        this.otherPhoto = otherPhoto;
    }

    public void setSubscribeAppId(String subscribeAppId) {
        this.subscribeAppId = subscribeAppId;
    }

    public void setCheckstandPhoto(String checkstandPhoto) {
        this.checkstandPhoto = checkstandPhoto;
    }

    public void setShopEntrancePhoto(String shopEntrancePhoto) {
        this.shopEntrancePhoto = shopEntrancePhoto;
    }

    public void setCertPhotoC(String certPhotoC) {
        this.certPhotoC = certPhotoC;
    }

    public void setContractPhoto(String contractPhoto) {
        this.contractPhoto = contractPhoto;
    }

    public void setTaxNum(String taxNum) {
        this.taxNum = taxNum;
    }

    public void setBussAuthVld(String bussAuthVld) {
        this.bussAuthVld = bussAuthVld;
    }

    public void setShareholderName(String shareholderName) {
        this.shareholderName = shareholderName;
    }

    public void setShareholderCertType(String shareholderCertType) {
        this.shareholderCertType = shareholderCertType;
    }

    public void setShareholderCertNo(String shareholderCertNo) {
        this.shareholderCertNo = shareholderCertNo;
    }

    public void setShareholderCertVld(String shareholderCertVld) {
        this.shareholderCertVld = shareholderCertVld;
    }

    public void setPrincipalCertVld(String principalCertVld) {
        this.principalCertVld = principalCertVld;
    }

    /**
     * Overwrites the stored sex constant; passing null clears it again.
     */
    public void setPersonSex(MybankSexEnum personSex) {
        this.personSex = personSex;
    }

    public void setPersonProfession(String personProfession) {
        this.personProfession = personProfession;
    }

    public void setPersonCertVld(String personCertVld) {
        this.personCertVld = personCertVld;
    }

    /**
     * Leaves all 38 fields null. A record made this way holds nothing until the setters fill it.
     */
    public MybankMchDetailWithoutBankCard() {
    }

    /**
     * Takes all 38 values in a fixed order that build passes them in. Since 36 parameters share
     * the String type, swapping two of them would still compile and silently put values into the
     * wrong fields.
     */
    public MybankMchDetailWithoutBankCard(String alias, String contactMobile, String contactName,
                                          String province, String city, String district, String address, String servicePhoneNo, String email, String legalPerson, String principalMobile, MybankPrincipalCertTypeEnum principalCertType, String principalCertNo, String principalPerson, String bussAuthNum, String certOrgCode, String certPhotoA, String certPhotoB, String licensePhoto, String prgPhoto, String industryLicensePhoto, String shopPhoto, String otherPhoto, String subscribeAppId, String checkstandPhoto, String shopEntrancePhoto, String certPhotoC, String contractPhoto, String taxNum, String bussAuthVld, String shareholderName, String shareholderCertType, String shareholderCertNo, String shareholderCertVld, String principalCertVld, MybankSexEnum personSex, String personProfession, String personCertVld) {
        // Each assignment copies the argument reference straight into the matching field, with no
        // null checks, trimming or format checks.
        this.alias = alias;
        this.contactMobile = contactMobile;
        this.contactName = contactName;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.servicePhoneNo = servicePhoneNo;
        this.email = email;
        this.legalPerson = legalPerson;
        this.principalMobile = principalMobile;
        this.principalCertType = principalCertType;
        this.principalCertNo = principalCertNo;
        this.principalPerson = principalPerson;
        this.bussAuthNum = bussAuthNum;
        this.certOrgCode = certOrgCode;
        this.certPhotoA = certPhotoA;
        this.certPhotoB = certPhotoB;
        this.licensePhoto = licensePhoto;
        this.prgPhoto = prgPhoto;
        this.industryLicensePhoto = industryLicensePhoto;
        this.shopPhoto = shopPhoto;
        this.otherPhoto = otherPhoto;
        this.subscribeAppId = subscribeAppId;
        this.checkstandPhoto = checkstandPhoto;
        this.shopEntrancePhoto = shopEntrancePhoto;
        this.certPhotoC = certPhotoC;
        this.contractPhoto = contractPhoto;
        this.taxNum = taxNum;
        this.bussAuthVld = bussAuthVld;
        this.shareholderName = shareholderName;
        this.shareholderCertType = shareholderCertType;
        this.shareholderCertNo = shareholderCertNo;
        this.shareholderCertVld = shareholderCertVld;
        this.principalCertVld = principalCertVld;
        // The two enum parameters are stored as given, so a null here yields a null field exactly
        // as for the String fields.
        this.personSex = personSex;
        this.personProfession = personProfession;
        this.personCertVld = personCertVld;
    }


    /**
     * Collects values one call at a time in fields that mirror the outer class, then hands them
     * all to the all-arguments constructor. Calling the same setter twice keeps only the last
     * value, and any setter left uncalled contributes null.
     */
    public static class MybankMchDetailWithoutBankCardBuilder {
        private String alias;
        private String contactMobile;
        private String contactName;
        private String province;
        private String city;
        private String district;
        private String address;
        private String servicePhoneNo;
        private String email;
        private String legalPerson;
        private String principalMobile;
        private MybankPrincipalCertTypeEnum principalCertType;
        private String principalCertNo;
        private String principalPerson;
        private String bussAuthNum;
        private String certOrgCode;
        private String certPhotoA;
        private String certPhotoB;
        private String licensePhoto;
        private String prgPhoto;
        private String industryLicensePhoto;
        private String shopPhoto;
        private String otherPhoto;
        private String subscribeAppId;
        private String checkstandPhoto;
        private String shopEntrancePhoto;
        private String certPhotoC;
        private String contractPhoto;
        private String taxNum;
        private String bussAuthVld;
        private String shareholderName;
        private String shareholderCertType;
        private String shareholderCertNo;
        private String shareholderCertVld;
        private String principalCertVld;
        private MybankSexEnum personSex;
        private String personProfession;
        private String personCertVld;

        /**
         * Package-private so that instances normally come from the outer static builder() method;
         * code inside this package can still call it directly and gets the same empty starting
         * state.
         */
        MybankMchDetailWithoutBankCardBuilder() {
        }

        /**
         * Each builder setter stores its argument and returns this same builder, which is what
         * lets main chain calls such as builder().alias(...).contactName(...).build() in one
         * expression.
         */
        public MybankMchDetailWithoutBankCardBuilder alias(String alias) {
            this.alias = alias;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder contactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder contactName(String contactName) {
            this.contactName = contactName;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder province(String province) {
            this.province = province;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder city(String city) {
            this.city = city;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder district(String district) {
            this.district = district;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder address(String address) {
            this.address = address;
            return this;
        }

        /**
         * Like the other setters, stores the value even when it is null or empty; nothing here
         * checks phone number format.
         */
        public MybankMchDetailWithoutBankCardBuilder servicePhoneNo(String servicePhoneNo) {
            this.servicePhoneNo = servicePhoneNo;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder email(String email) {
            this.email = email;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder legalPerson(String legalPerson) {
            this.legalPerson = legalPerson;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder principalMobile(String principalMobile) {
            this.principalMobile = principalMobile;
            return this;
        }

        /**
         * Typed to the enum, so only MybankPrincipalCertTypeEnum constants or null get through,
         * unlike the String-typed shareholderCertType setter.
         */
        public MybankMchDetailWithoutBankCardBuilder principalCertType(
            MybankPrincipalCertTypeEnum principalCertType) {
            this.principalCertType = principalCertType;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder principalCertNo(String principalCertNo) {
            this.principalCertNo = principalCertNo;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder principalPerson(String principalPerson) {
            this.principalPerson = principalPerson;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder bussAuthNum(String bussAuthNum) {
            this.bussAuthNum = bussAuthNum;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder certOrgCode(String certOrgCode) {
            this.certOrgCode = certOrgCode;
            return this;
        }

        /**
         * Stores the value in the builder only; the record does not see it until build runs.
         */
        public MybankMchDetailWithoutBankCardBuilder certPhotoA(String certPhotoA) {
            this.certPhotoA = certPhotoA;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder certPhotoB(String certPhotoB) {
            this.certPhotoB = certPhotoB;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder licensePhoto(String licensePhoto) {
            this.licensePhoto = licensePhoto;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder prgPhoto(String prgPhoto) {
            this.prgPhoto = prgPhoto;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder industryLicensePhoto(String industryLicensePhoto) {
            this.industryLicensePhoto = industryLicensePhoto;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder shopPhoto(String shopPhoto) {
            this.shopPhoto = shopPhoto;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder otherPhoto(String otherPhoto) {
            this.otherPhoto = otherPhoto;
            return this;
        }

        /**
         * No check links this value to any other field; it is passed to the record as given.
         */
        public MybankMchDetailWithoutBankCardBuilder subscribeAppId(String subscribeAppId) {
            this.subscribeAppId = subscribeAppId;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder checkstandPhoto(String checkstandPhoto) {
            this.checkstandPhoto = checkstandPhoto;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder shopEntrancePhoto(String shopEntrancePhoto) {
            this.shopEntrancePhoto = shopEntrancePhoto;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder certPhotoC(String certPhotoC) {
            this.certPhotoC = certPhotoC;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder contractPhoto(String contractPhoto) {
            this.contractPhoto = contractPhoto;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder taxNum(String taxNum) {
            this.taxNum = taxNum;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder bussAuthVld(String bussAuthVld) {
            this.bussAuthVld = bussAuthVld;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder shareholderName(String shareholderName) {
            this.shareholderName = shareholderName;
            return this;
        }

        /**
         * Accepts free text, in contrast to the enum-typed principalCertType setter.
         */
        public MybankMchDetailWithoutBankCardBuilder shareholderCertType(String shareholderCertType) {
            this.shareholderCertType = shareholderCertType;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder shareholderCertNo(String shareholderCertNo) {
            this.shareholderCertNo = shareholderCertNo;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder shareholderCertVld(String shareholderCertVld) {
            this.shareholderCertVld = shareholderCertVld;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder principalCertVld(String principalCertVld) {
            this.principalCertVld = principalCertVld;
            return this;
        }

        /**
         * Stores a MybankSexEnum constant; main passes FAMALE here.
         */
        public MybankMchDetailWithoutBankCardBuilder personSex(MybankSexEnum personSex) {
            this.personSex = personSex;
            return this;
        }

        public MybankMchDetailWithoutBankCardBuilder personProfession(String personProfession) {
            this.personProfession = personProfession;
            return this;
        }

        /**
         * The last of the 38 chained setters; like all of them it returns this, so build can
         * follow directly in the chain.
         */
        public MybankMchDetailWithoutBankCardBuilder personCertVld(String personCertVld) {
            this.personCertVld = personCertVld;
            return this;
        }

        /**
         * Creates a new record on every call, so one builder can produce several records, and
         * later setter calls on the builder do not change records already built. The argument list
         * must follow the all-arguments constructor's order; for example, putting shopPhoto before
         * industryLicensePhoto would compile and swap those two values in the result.
         */
        public MybankMchDetailWithoutBankCard build() {
            return new MybankMchDetailWithoutBankCard(
                alias, contactMobile, contactName,
                province, city,
                district, address,
                servicePhoneNo, email,
                legalPerson, principalMobile,
                principalCertType, principalCertNo,
                principalPerson,
                bussAuthNum, certOrgCode,
                certPhotoA, certPhotoB,
                licensePhoto, prgPhoto,
                industryLicensePhoto,
                shopPhoto, otherPhoto,
                subscribeAppId, checkstandPhoto,
                shopEntrancePhoto, certPhotoC,
                contractPhoto, taxNum,
                bussAuthVld, shareholderName,
                shareholderCertType, shareholderCertNo,
                shareholderCertVld, principalCertVld,
                personSex, personProfession,
                personCertVld
            );
        }

        /**
         * Describes only the builder's pending values, not a built record; the outer class does
         * not override toString here.
         */
        @Override
        public String toString() {
            // String concatenation writes any unset field as the text null and shows the two enum
            // fields through their own toString, so for the main example the output would list 27
            // fields as null before build is even called.
            return "MybankMchDetailWithoutBankCard.MybankMchDetailWithoutBankCardBuilder(alias="
                + this.alias
                + ", contactMobile="
                + this.contactMobile
                + ", contactName="
                + this.contactName
                + ", province="
                + this.province
                + ", city="
                + this.city
                + ", district="
                + this.district
                + ", address="
                + this.address
                + ", servicePhoneNo="
                + this.servicePhoneNo
                + ", email="
                + this.email
                + ", legalPerson="
                + this.legalPerson
                + ", principalMobile="
                + this.principalMobile
                + ", principalCertType="
                + this.principalCertType
                + ", principalCertNo="
                + this.principalCertNo
                + ", principalPerson="
                + this.principalPerson
                + ", bussAuthNum="
                + this.bussAuthNum
                + ", certOrgCode="
                + this.certOrgCode
                + ", certPhotoA="
                + this.certPhotoA
                + ", certPhotoB="
                + this.certPhotoB
                + ", licensePhoto="
                + this.licensePhoto
                + ", prgPhoto="
                + this.prgPhoto
                + ", industryLicensePhoto="
                + this.industryLicensePhoto
                + ", shopPhoto="
                + this.shopPhoto
                + ", otherPhoto="
                + this.otherPhoto
                + ", subscribeAppId="
                + this.subscribeAppId
                + ", checkstandPhoto="
                + this.checkstandPhoto
                + ", shopEntrancePhoto="
                + this.shopEntrancePhoto
                + ", certPhotoC="
                + this.certPhotoC
                + ", contractPhoto="
                + this.contractPhoto
                + ", taxNum="
                + this.taxNum
                + ", bussAuthVld="
                + this.bussAuthVld
                + ", shareholderName="
                + this.shareholderName
                + ", shareholderCertType="
                + this.shareholderCertType
                + ", shareholderCertNo="
                + this.shareholderCertNo
                + ", shareholderCertVld="
                + this.shareholderCertVld
                + ", principalCertVld="
                + this.principalCertVld
                + ", personSex="
                + this.personSex
                + ", personProfession="
                + this.personProfession
                + ", personCertVld="
                + this.personCertVld
                + ")";
        }
    }
}
