package com.brivitra.merchantsign.api.mqevent;

/**
 * @description: MQ tag
 */

public class MqTagConst {
    /**
     * 签约消息TAG CONST
     */
    public static final String SIGN_MSG_TAG = "SIGN_MSG_TAG";
}
