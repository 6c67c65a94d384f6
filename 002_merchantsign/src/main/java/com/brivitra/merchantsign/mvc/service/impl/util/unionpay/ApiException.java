/*
 * Checked exception that carries a message and cause for signing or verification failures.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.unionpay;

/**
 * 云闪付签名/验签出错
 */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
