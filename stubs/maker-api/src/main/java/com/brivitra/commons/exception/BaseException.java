/*
 * Unchecked exception that keeps an error code and message beside the usual RuntimeException
 * message.
 */
package com.brivitra.commons.exception;

/**
 * Replaces the maker's commons library class of the same name: an unchecked business exception
 * with an error code and message.
 */
public class BaseException extends RuntimeException {

    private final String errCode;

    private final String errMessage;

    public BaseException(String errMessage) {
        this("", errMessage);
    }

    public BaseException(String errCode, String errMessage) {
        super(errMessage);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public BaseException(String errCode, String errMessage, Throwable cause) {
        super(errMessage, cause);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public BaseException(String errCode, String errMessage, Throwable cause, boolean writableStackTrace) {
        super(errMessage, cause, false, writableStackTrace);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
