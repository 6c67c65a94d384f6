/*
 * Lists merchant signing states with byte codes 0 to 8 and converts between codes, constants and
 * display names. of looks up a constant by code, and getNameByValue builds on of to return the
 * label. castModifyResultToMchSignStatus maps a merchant-info modification result onto a signing
 * state and throws BaseException for unknown results.
 */
package com.brivitra.merchantsign.api.enums;

import com.brivitra.commons.exception.BaseException;

import java.util.Objects;

/**
 * @description: 签约状态
 */
public enum MchSignStatusEnum {

    SIGNING("进件中", (byte) 0),
    SIGN_SUCCESS("进件成功", (byte) 1),
    SIGN_FAILURE("进件失败", (byte) 2),
    SIGN_WX("微信审核中", (byte) 3),
    SIGN_VERIFY("待验证", (byte) 4),
    TOSIGN("待签约", (byte) 5),
    MODIFYING("修改中",(byte)6),
    MODIFY_FAILURE("修改失败",(byte) 7),
    NOT_SIGNED("未签约", (byte) 8),
    ;

    /**
     * 名称
     */
    public final String name;

    /**
     * 值
     */
    public final Byte value;

    MchSignStatusEnum(String name, Byte value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 根据value 返回枚举
     *
     * @param value 值
     * @return 枚举
     */
    public static final MchSignStatusEnum of(Byte value) {

        // The argument is a boxed Byte, so a null value is unboxed here and throws
        // NullPointerException instead of returning null.
        if (value < 0) {
            return null;
        }

        for (MchSignStatusEnum f : MchSignStatusEnum.values()) {
            if (Objects.equals(f.value, value)) {
                return f;
            }
        }

        return null;
    }

    /**
     * 根据value 返回name
     *
     * @param value 值
     * @return name
     */
    public static String getNameByValue(Byte value) {
        // Returns null for any value with no status, including negatives and values above 8.
        MchSignStatusEnum signStatusEnum = MchSignStatusEnum.of(value);
        if (null == signStatusEnum) {
            return null;
        }
        return signStatusEnum.name;
    }

    /**
     * @param modifyResult 商户信息修改结果
     * @return 对应的商户进件状态，转换失败时抛出异常
     */
    public static MchSignStatusEnum castModifyResultToMchSignStatus(Byte modifyResult) {
        // Example: result 0 gives MODIFYING (code 6), 1 gives SIGN_SUCCESS (code 1) and 2 gives
        // MODIFY_FAILURE (code 7); a null argument throws NullPointerException when unboxed.
        switch (modifyResult) {
            case 0:
                return MODIFYING;
            case 1:
                return SIGN_SUCCESS;
            case 2:
                return MODIFY_FAILURE;
            default:
                throw new BaseException("商户信息修改结果转商户进件状态出错，请联系管理员！值：" + modifyResult);
        }
    }
}
