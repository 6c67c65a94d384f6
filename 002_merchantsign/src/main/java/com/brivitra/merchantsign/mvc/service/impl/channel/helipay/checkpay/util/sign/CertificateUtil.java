/*
 * Turns a password-protected PKCS12 keystore stream into an RSA private key. The single method
 * loads the store, reads the entry under a fixed alias, rebuilds the key through an RSA key
 * factory from its PKCS8 bytes, and closes the caller's stream whatever the outcome.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.util.sign;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import org.bouncycastle.util.encoders.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CertificateUtil {

    private static final Logger log = LoggerFactory.getLogger(CertificateUtil.class);
    /**
     * Entry alias looked up in every keystore; a store with no entry under this name yields a null
     * key.
     */
    private static final String ALIAS = "conname"; //密钥库中用于标识密钥和证书的别名
    private static final String KEY_STORE_TYPE = "PKCS12"; // 密钥库类型
    private static final String CHARSET = "UTF-8";
    private static final String ALGORITHM = "RSA";

    /**
     * 获取商家密钥
     */
    public static PrivateKey getPrivateKey(InputStream inputStream, String certificateFilePassword) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
            // The same char array serves as both store password and entry password; a null
            // password passes null to both calls.
            char[] certificateFilePasswordCharArray = certificateFilePassword == null ? null : certificateFilePassword.toCharArray();
            keyStore.load(inputStream, certificateFilePasswordCharArray);
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(ALIAS, certificateFilePasswordCharArray);
            // Encoding to Base64 text and decoding it again hands the key spec the same bytes that
            // getEncoded returned.
            String base64PrivateKey = new String(Base64.encode(privateKey.getEncoded()), CHARSET);
            byte[] base64PrivateKeyArray = Base64.decode(base64PrivateKey.getBytes(CHARSET));
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            PKCS8EncodedKeySpec pKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(base64PrivateKeyArray);
            return keyFactory.generatePrivate(pKCS8EncodedKeySpec);
        }
        catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | UnrecoverableKeyException | InvalidKeySpecException e) {
            log.error(e.getMessage());
            throw new IllegalStateException(e);
        }
        finally {
            // Runs after success or failure alike, so the caller must not use the stream again.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
