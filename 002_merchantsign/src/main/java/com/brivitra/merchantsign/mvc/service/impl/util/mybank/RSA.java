/*
 * Builds an RSA private key from Base64 PKCS#8 text.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.mybank;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * RSA 密钥工具
 */
public final class RSA {

    /**
     * 由 Base64 编码的 PKCS#8 私钥得到私钥；换行会被忽略。
     */
    public static PrivateKey getPrivateKey(String privateKey) throws Exception {
        // The MIME decoder skips line breaks, so key text wrapped over several lines decodes.
        byte[] keyBytes = Base64.getMimeDecoder().decode(privateKey);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }
}
