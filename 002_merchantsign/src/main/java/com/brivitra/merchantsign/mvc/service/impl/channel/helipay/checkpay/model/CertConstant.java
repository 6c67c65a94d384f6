/*
 * Holds a shared, thread-safe in-memory map of certificate file bytes keyed by string, plus two
 * key prefixes named for the WX and BEST certificate kinds.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CertConstant {

    /**
     * 证书文件内容缓存
     */
    public static final Map<String, byte[]> CERT_FILE_MAP =  new ConcurrentHashMap<>();

    /**
     * WX微信证书的前缀
     */
    public static final String WX_CERT = "WX_";

    /**
     * BEST翼支付证书的前缀
     */
    public static final String BEST_CERT = "BEST_";

}
