package com.brivitra.outside.helipay;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Helipay gateway's message crypto, the counterpart of the service's
 * EntryServiceImpl: data is "RSA(AES key).AES(json)" in URL-safe Base64, signed with SHA256withRSA
 * over that text. Requests: decrypted with the gateway's private key, verified with the ISV's public
 * key. Responses: encrypted with the ISV's public key, signed with the gateway's private key.
 */
class HelipayCrypto {

    private static final Base64.Encoder ENCODER = Base64.getUrlEncoder().withoutPadding();
    private static final Base64.Decoder DECODER = Base64.getUrlDecoder();

    private final PrivateKey gatewayPrivateKey;
    private final PublicKey isvPublicKey;

    HelipayCrypto(String gatewayPrivateKey, String isvPublicKey) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        this.gatewayPrivateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(gatewayPrivateKey)));
        this.isvPublicKey = factory.generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(isvPublicKey)));
    }

    /** The request's plain JSON, or null when the signature does not match. */
    String verifyAndDecrypt(String body, String sign) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(isvPublicKey);
        verifier.update(body.getBytes(StandardCharsets.UTF_8));
        if (!verifier.verify(DECODER.decode(sign))) {
            return null;
        }
        String[] parts = body.split("\\.");
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, gatewayPrivateKey);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(DECODER.decode(parts[0])), "AES"));
        return new String(aes.doFinal(DECODER.decode(parts[1])), StandardCharsets.UTF_8);
    }

    /** {data, sign} of a response. */
    String[] encryptAndSign(String json) throws Exception {
        byte[] aesKey = new byte[16];
        new SecureRandom().nextBytes(aesKey);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, isvPublicKey);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        String data = ENCODER.encodeToString(rsa.doFinal(aesKey)) + "." + ENCODER.encodeToString(aes.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(gatewayPrivateKey);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return new String[]{data, ENCODER.encodeToString(signer.sign())};
    }
}
