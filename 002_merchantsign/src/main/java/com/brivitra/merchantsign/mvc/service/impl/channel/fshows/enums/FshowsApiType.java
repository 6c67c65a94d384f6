/*
 * Marks which onboarding interface applies: the one for merchants or the one for branch offices.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums;

public enum  FshowsApiType {

    MERCHANT,//进件给用户的接口
    AGENT;//进件给分公司的接口
}
