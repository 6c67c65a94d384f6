/*
 * Catalogues the merchant images uploaded to the Fshows channel. Each constant carries a Chinese
 * description, a custom alias code and an FshowsBusType category, so callers can pick an image by
 * kind and read its alias and category from the public fields.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

/**
 * Fshows上传图片的枚举
 */
public enum FshowsUploadImgEnum {

    /**
     * The settlement and legal-representative ID photos share the IDCARD category, so only the
     * alias tells them apart.
     */
    ID_CARD_FRONT_PHOTO("身份证人像面照片地址", "FshowsSettlementIdCardFrontPhoto", FshowsBusType.IDCARD),
    ID_CARD_BACK_PHOTO("身份证国徽面照片地址", "FshowsSettlementIdCardBackPhoto", FshowsBusType.IDCARD),
    BANK_CARD_IMAGE("银行卡照片地址", "FshowsBankCardImage", FshowsBusType.BANKCARD),
    LICENSE_PHOTO("营业执照/证明函照片地址", "FshowsLicensePhoto", FshowsBusType.LICENSE),
    HAND_HOLD_ID_CARD_PIC("手持身份证照片", "FshowsHandHoldIdCardPic", FshowsBusType.IDCARD),
    LEGAL_ID_CARD_FRONT_PHOTO("法定代表人身份证人像面照", "FshowsIdCardFrontPhoto", FshowsBusType.IDCARD),
    LEGAL_ID_CARD_BACK_PHOTO("法定代表人身份证国徽面照", "FshowsIdCardBackPhoto", FshowsBusType.IDCARD),
    UNINCORPORATED_PHOTO("非法人结算证明", "FshowsOperatingLicensePhoto", FshowsBusType.LICENSE),
    STORE_FRONT_IMG_URL("门头照片", "FshowsStoreFrontImgUrl", FshowsBusType.STORE),
    STORE_ENV_PHOTO("门店店内环境照片", "FshowsStoreEnvPhoto", FshowsBusType.STORE),
    STORE_CASH_PHOTO("门店收银台照片", "FshowsStoreCashPhoto", FshowsBusType.STORE),
    /**
     * This constant is lower-case, so a lookup by name such as valueOf must use other_photo
     * exactly.
     */
    other_photo("其他照片", "FshowsOtherPhoto", FshowsBusType.OTHER);

    /**
     * 图片描述
     */
    public String name;
    /**
     * 自定义别名
     */
    public String customCode;
    /**
     * 类型
     */
    public FshowsBusType busType;

    FshowsUploadImgEnum(String name, String customCode, FshowsBusType busType) {
        this.name = name;
        this.customCode = customCode;
        this.busType = busType;
    }

}
