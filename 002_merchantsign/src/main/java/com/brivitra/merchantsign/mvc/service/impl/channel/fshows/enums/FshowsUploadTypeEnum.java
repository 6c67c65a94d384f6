/*
 * Lists the accepted image file extensions in lowercase and maps a raw extension string back to
 * its constant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

/**
 * 上传文件类型
 */
public enum FshowsUploadTypeEnum {

    JPG("jpg"),

    JPEG("jpeg"),

    PNG("png");

    public String type;

    FshowsUploadTypeEnum(String type) {
        this.type = type;
    }

    /**
     * The match is exact and case-sensitive, so "JPG", an unlisted extension or null all give
     * null.
     */
    public static FshowsUploadTypeEnum of(String type){
        for(FshowsUploadTypeEnum typeEnum : FshowsUploadTypeEnum.values()){
            if (typeEnum.type.equals(type)) {
                return typeEnum;
            }
        }
        return null;
    }

}
