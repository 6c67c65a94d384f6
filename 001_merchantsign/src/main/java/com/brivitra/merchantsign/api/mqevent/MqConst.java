package com.brivitra.merchantsign.api.mqevent;

/**
 * @description: Mq消费信息const
 */

public class MqConst {

    /**
     * 消息KEY
     */
    public static final String KEYS = "KEYS";

}
