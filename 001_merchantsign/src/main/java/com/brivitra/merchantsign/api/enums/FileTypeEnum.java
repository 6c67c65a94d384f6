/*
 * Distinguishes images from other files by byte code, and of turns a stored byte back into the
 * constant.
 */
package com.brivitra.merchantsign.api.enums;

/**
 * @description: 文件类型
 */
public enum FileTypeEnum {

    IMG("图片", (byte) 0),
    FILE("文件", (byte) 1);

    FileTypeEnum(String name, Byte value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 名称
     */
    public final String name;

    /**
     * 值
     */
    public final Byte value;

    /**
     * 根据value 返回枚举
     *
     * @param value 值
     * @return 枚举
     */
    public static final FileTypeEnum of(byte value) {

        // of(0) returns IMG and of(1) returns FILE; negatives and any byte above 1 return null.
        if (value < 0) {
            return null;
        }

        for (FileTypeEnum f : FileTypeEnum.values()) {
            if (f.value.byteValue() == value) {
                return f;
            }
        }

        return null;
    }

}
