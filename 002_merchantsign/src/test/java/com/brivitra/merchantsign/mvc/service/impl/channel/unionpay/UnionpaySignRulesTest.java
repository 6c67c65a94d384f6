/*
 * Checks UnionpaySignaturesUtils with one 2048-bit RSA key pair generated for the whole class. For
 * sign, the test rebuilds the expected string by hand, digests it with SHA-256 and verifies the
 * signature against that digest through RSAUtils. For validate, it checks a signed answer before
 * and after one field changes. No Spring context is started.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param.UnionpayImageUploadParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param.UnionpayMerchantQueryParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp.UnionpayMerchantRegisterResp;
import com.brivitra.merchantsign.mvc.service.impl.util.unionpay.MessageDigestUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.unionpay.RSAUtils;
import com.brivitra.merchantsign.mvc.service.impl.util.unionpay.UnionpaySignaturesUtils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The UnionPay signature: what is signed, and that a changed answer fails verification.
 */
public class UnionpaySignRulesTest {

    private static String privateKey;
    private static String publicKey;

    @BeforeClass
    public static void keys() throws Exception {
        // Generated once in @BeforeClass so both tests share one pair; the keys are kept
        // Base64-encoded because the utilities take them as strings.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    @Test
    public void signsSortedNonNullFieldsWithoutSignatureAndFile() throws Exception {
        UnionpayMerchantQueryParam query = new UnionpayMerchantQueryParam();
        query.setSerProvId("SP1");
        query.setMerId("898001");
        query.setSignature("old");
        // The expected signed content has only the non-null fields, sorted by name and joined as
        // name=value with ampersands; the old signature is left out, so setting it first does not
        // change the result.
        String signature = UnionpaySignaturesUtils.sign(query, privateKey);
        String digest = MessageDigestUtils.getDigest("merId=898001&serProvId=SP1", "sha-256");
        assertTrue(RSAUtils.rsa256CheckContent(digest, signature, publicKey, "UTF-8"));

        // The upload file bytes are left out of the signed content too, so only serProvId remains
        // in the string.
        UnionpayImageUploadParam upload = UnionpayImageUploadParam.builder().uploadFile(new byte[]{1, 2}).build();
        upload.setSerProvId("SP1");
        assertTrue(RSAUtils.rsa256CheckContent(MessageDigestUtils.getDigest("serProvId=SP1", "sha-256"),
                UnionpaySignaturesUtils.sign(upload, privateKey), publicKey, "UTF-8"));
    }

    @Test
    public void answerVerifiesOnlyUnchanged() {
        UnionpayMerchantRegisterResp resp = new UnionpayMerchantRegisterResp("898001", "A898001");
        resp.setRespCode("00");
        resp.setRespMsg("成功");
        // The signature is stored on the same object it signs, so validate has to leave the
        // signature field out when it rebuilds the content.
        resp.setSignature(UnionpaySignaturesUtils.sign(resp, privateKey));
        assertTrue(UnionpaySignaturesUtils.validate(resp, publicKey));

        // One changed field after signing is enough for validate to return false.
        resp.setMerId("898002");
        assertFalse(UnionpaySignaturesUtils.validate(resp, publicKey));
    }
}
