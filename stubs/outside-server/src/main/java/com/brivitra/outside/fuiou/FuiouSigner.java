package com.brivitra.outside.fuiou;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the Fuiou gateway's signatures. Both come from the same content: every
 * parameter but sign that is not empty, sorted by name, joined as k=v&k=v (GBK bytes).
 * The merchant API signs it as MD5 hex of content + "&key=" + the institution's sign key; the pay
 * API signs it with SHA256withRSA (the institution signs requests, Fuiou signs answers).
 */
class FuiouSigner {

    private static final Charset GBK = Charset.forName("GBK");

    static String content(Map<String, String> params) {
        return new TreeMap<>(params).entrySet().stream()
                .filter(e -> !"sign".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty())
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
    }

    static String md5(Map<String, String> params, String signKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((content(params) + "&key=" + signKey).getBytes(GBK));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static String rsaSign(Map<String, String> params, String privateKey) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        signature.update(content(params).getBytes(GBK));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    static boolean rsaVerify(Map<String, String> params, String sign, String publicKey) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        signature.update(content(params).getBytes(GBK));
        return signature.verify(Base64.getDecoder().decode(sign));
    }
}
