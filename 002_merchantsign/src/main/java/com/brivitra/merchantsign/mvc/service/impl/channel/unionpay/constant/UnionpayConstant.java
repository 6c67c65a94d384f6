/*
 * Groups string constants for the UnionPay channel. FieldName holds field keys, each value being
 * "UnionPay" followed by a camel-case name. PartnerType holds two-digit partner type codes.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.constant;

public interface UnionpayConstant {
    /**
     * Nested interfaces are implicitly public and static, and their fields are public static final
     * compile-time constants. Callers therefore inline these values, so changing one requires
     * recompiling the code that uses it.
     */
    interface FieldName{
         String PARTNER_TYPE = "UnionPayPartnerType";
         String SUB_SCRIBE_APPID = "UnionPaySubscribeAppId";
         String MERCHANT_TYPE = "UnionPayMerchantType";
         String MERCHANT_NAME = "UnionPayMerchantName";
         String EMAIL = "UnionPayEmail";
         String FEE_RATE_WECHATPAY = "UnionPayFeeRateWechatpay";
         String FEE_RATE_ALIPAY = "UnionPayFeeRateAlipay";
         String STORE_HEAD_PHOTO = "UnionPayStoreHeadPhoto";
         String STORE_SHOP_PHOTO = "UnionPayStoreShopPhoto";
         String ACQUIRING_AGREEMENT_PHOTO = "UnionPayAcquiringAgreementPhoto";
         String AUTHORIZED_PERSON_CERT_TYPE = "UnionPayAuthorizedPersonCertType";
         String BUSINESS_LICENSE_PHOTO = "UnionPayBusinessLicensePhoto";
         String BUSINESS_LICENSE_NAME = "UnionPayBusinessLicenseName";
         String BUSINESS_LICENSE_EXPIRED = "UnionPayBusinessLicenseExpired";
         String BUSINESS_LONG_EFFECTIVE = "UnionPayBusinessLongEffective";
         String LAWYER_CERT_TYPE = "UnionPayLawyerCertType";
         String LAWYER_CERT_PHOTO_FRONT = "UnionPayLawyerCertPhotoFront";
         String LAWYER_NAME = "UnionPayLawyerName";
         String BANK_CARD_PHOTO_FRONT = "UnionPayBankCardPhotoFront";
         String BANK_CARD_RATE_LEVEL1 = "UnionPayBankCardRateLevel1";
         String BANK_CARD_RATE_LEVEL2 = "UnionPayBankCardRateLevel2";
         String OPEN_BANK_RESERVE_PHONE = "UnionPayOpenBankReservePhone";
         String SETTLE_PERIOD ="UnionPaySettlePeriod";
         String SETTLE_ACCOUNT_TYPE ="UnionPaySettleAccountType";
         String SETTLEMENT_OBJECT ="UnionPaySettlementObject";
    }
    interface PartnerType{
        /**
         * The codes are compared as strings, so "03" matches SUB_APPID but "3" does not.
         */
        String SUB_APPID="03";
        String OWN_APPID="01";
    }
}
