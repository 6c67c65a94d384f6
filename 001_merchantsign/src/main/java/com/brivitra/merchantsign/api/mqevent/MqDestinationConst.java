/*
 * Joins the sign topic and tag into one destination string, SIGN_MSG_TOPIC:SIGN_MSG_TAG.
 */
package com.brivitra.merchantsign.api.mqevent;

/**
 * @description: MQ目的地const topic:tag
 */

public class MqDestinationConst {

    public static final String MQ_SIGN_MSG_DEST = MqTopicConst.SIGN_TOPIC + ":" + MqTagConst.SIGN_MSG_TAG;

}
