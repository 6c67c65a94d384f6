/*
 * Exception for a function the channel does not support, always built with one fixed error code
 * and one fixed message.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.exception;

import com.brivitra.commons.exception.BaseException;

/**
 *
 *  渠道不支持异常
 **/
public final class UnSupportException extends BaseException {
    private static final long serialVersionUID = 3718104135768700641L;

    public UnSupportException() {
        super("02000002", "通道不支持该功能");
    }
}
