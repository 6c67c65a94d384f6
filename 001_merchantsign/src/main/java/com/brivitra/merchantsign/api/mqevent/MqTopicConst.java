package com.brivitra.merchantsign.api.mqevent;

/**
 * @description: MQ Topic CONST
 */

public class MqTopicConst {

    /**
     * 签约消息Topic CONST
     */
    public static final String SIGN_TOPIC = "SIGN_MSG_TOPIC";
}
