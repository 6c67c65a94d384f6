/*
 * Exception for a failed SMS send, always built with the same fixed error code so that only the
 * caller's message varies.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 发送短信失败异常
 */
public class SendSmsException extends BaseException {

    private static final long serialVersionUID = 6673384216370848274L;

    /**
     * 统一的默认错误码
     */
    private static String DEFAULT_ERR_CODE = "02000001";

    public SendSmsException(String message) {
        
        super(DEFAULT_ERR_CODE, message);
    }

}
