/*
 * Hashes UTF-8 text with a named algorithm and returns the digest as lowercase hex.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.unionpay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要
 */
public class MessageDigestUtils {

    /**
     * @param content   UTF-8 内容
     * @param algorithm 摘要算法，如 sha-256
     * @return 十六进制摘要
     */
    public static String getDigest(String content, String algorithm) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits, so the byte 0x0a gives 0a and a SHA-256
                // digest gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name is rethrown as IllegalArgumentException, so callers need
            // no checked handling.
            throw new IllegalArgumentException(e);
        }
    }
}
