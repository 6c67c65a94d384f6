/*
 * Enumerates image kinds, such as the two ID card sides and the business licence, each coded "01"
 * to "12", and resolves a code to its constant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 网商图片类型
 */
public enum MybankPhotoEnum {
    /**
     * 图片类型
     */
    CertPhotoA("身份证正面", "01"),
    CertPhotoB("身份证反面", "02"),
    LicensePhoto("营业执照", "03"),
    PrgPhoto("组织机构代码证", "04"),
    IndustryLicensePhoto("开户许可证", "05"),
    ShopPhoto("门头照", "06"),
    OtherPhoto("其它", "07"),
    CheckstandPhoto("收银台照片", "08"),
    ShopEntrancePhoto("门店内景照片", "09"),

    SettledPic("各大餐饮平台入驻照片", "10"),
    CertPhotoC("手持身份证合照", "11"),
    ContractPhoto("租赁协议", "12");

    /**
     * Chinese label; the constant identifier, for example CertPhotoA, comes from name() instead.
     */
    public final String name;
    public final String value;

    private MybankPhotoEnum(String name, String value){
        this.name = name;
        this.value = value;
    }

    public static final MybankPhotoEnum of(String value) {
        // isBlank also rejects whitespace-only input such as "  "; a non-blank but padded code
        // like " 01" still reaches the loop and returns null.
        if (StringUtils.isBlank(value)) {
            return null;
        } else {
            MybankPhotoEnum[] types = values();

            for (MybankPhotoEnum type : types) {
                if (Objects.equals(type.value, value)) {
                    return type;
                }
            }
            return null;
        }
    }
}
