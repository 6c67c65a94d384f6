/*
 * Maps the two bank account kinds to the string type codes sent for them: private accounts use
 * "2", public accounts "1".
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

/**
 * 账户类型
 */
public enum FshowsAccountTypeEnum {

    PRIVATE("对私账户","2"),
    PUBLIC("对公账户","1");

    public String name;
    public String type;

    FshowsAccountTypeEnum(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
