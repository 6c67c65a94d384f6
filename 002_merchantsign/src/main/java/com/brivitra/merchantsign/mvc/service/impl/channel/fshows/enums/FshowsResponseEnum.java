/*
 * Holds integer status codes in three groups: 200 for a successful response, merchant verification
 * states 0 to 3, and store review states 1 to 3.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

public enum FshowsResponseEnum {

    RESPONSE_SUCCESS("响应成功",200),

    MERCHANT_ING("未认证",0),
    MERCHANT_WAIT("认证中",1),
    MERCHANT_SUCCESS("认证成功",2),
    MERCHANT_FAIL("认证失败",3),

    STORE_WAIT("待审核",1),
    STORE_PASS("通过",2),
    STORE_NO_PASS("驳回",3);

    public String name;
    public Integer code;

    FshowsResponseEnum(String name, Integer code) {
        this.name = name;
        this.code = code;
    }
}
