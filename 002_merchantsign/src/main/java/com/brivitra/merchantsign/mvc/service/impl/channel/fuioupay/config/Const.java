/*
 * Charset name GBK, used to encode Fuiou signing input and payment form posts.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config;

/**
 * 富友支付接口报文编码
 */
public class Const {

    public static String charset = "GBK";
}
