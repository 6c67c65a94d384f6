package com.brivitra.outside.unionpay;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in UnionPay gateway's signature: every non-null field except signature and uploadFile,
 * sorted by name and joined as k=v&amp;..., SHA-256 as lowercase hex, then SHA256withRSA in Base64.
 */
final class UnionpaySigner {

    private static final List<String> UNSIGNED = Arrays.asList("signature", "uploadFile", "unionpayIsv");

    private UnionpaySigner() {
    }

    static String linkString(Map<String, ?> fields) {
        StringBuilder link = new StringBuilder();
        new TreeMap<String, Object>(fields).forEach((name, value) -> {
            if (value != null && !UNSIGNED.contains(name)) {
                link.append(link.length() > 0 ? "&" : "").append(name).append('=').append(value);
            }
        });
        return link.toString();
    }

    static String sign(Map<String, ?> fields, String privateKey) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        signature.update(digest(fields).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    static boolean verify(Map<String, ?> fields, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            signature.update(digest(fields).getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    private static String digest(Map<String, ?> fields) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(linkString(fields).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
