/*
 * Pairs each template kind with a display label and a byte code: app is 1, web is 2.
 */
package com.brivitra.merchantsign.api.enums;

/**
 * 模板类型枚举
 */
public enum TemplateTypeEnum {

    APP("app模板", (byte) 1),
    WEB("web模板", (byte) 2);

    public String name;
    public Byte type;

    TemplateTypeEnum(String name, Byte type) {
        this.name = name;
        this.type = type;
    }
}
