/*
 * Signs text with an RSA private key and verifies signatures with a public key, both with
 * SHA256withRSA, Base64 keys and a charset the caller names. Every failure, including a bad key or
 * an unknown charset, is wrapped in ApiException.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.unionpay;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * SHA256withRSA 签名与验签，密钥为 Base64（私钥 PKCS#8，公钥 X.509）
 */
public class RSAUtils {

    private static final String SIGN_ALGORITHM = "SHA256withRSA";

    /**
     * Returns the signature as standard Base64; the key is MIME-decoded, so key text wrapped over
     * lines is accepted.
     */
    public static String rsa256SignByPrivateKey(String content, String privateKey, String charset) throws ApiException {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey))));
            // Signer and verifier must pass the same charset, or the bytes differ and verification
            // fails.
            signature.update(content.getBytes(charset));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            throw new ApiException("RSA签名出错：" + e.getMessage(), e);
        }
    }

    /**
     * A signature that does not match gives false, while a malformed key raises ApiException.
     */
    public static boolean rsa256CheckContent(String content, String sign, String publicKey, String charset) throws ApiException {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
            signature.update(content.getBytes(charset));
            return signature.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            throw new ApiException("RSA验签出错：" + e.getMessage(), e);
        }
    }
}
