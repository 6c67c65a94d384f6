/*
 * Pairs each upload business category with a display label and the string type code that tags
 * which document a file belongs to.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

/**
 * 上传文件业务类型
 */
public enum FshowsBusType {
    BANKCARD("银行卡","bankCard"),

    IDCARD("身份证","idCard"),

    LICENSE("营业执照/证明函","license"),

    STORE("门店","store"),

    OTHER("其他","other");

    public String name;
    public String type;

    FshowsBusType(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
