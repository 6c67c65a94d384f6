/*
 * Implements the crypto and HTTP transport declared by EntryService. Every postForm variant and
 * postFormFile builds a urlencoded or multipart entity and sends it through post, the single HTTP
 * path. post never throws; it returns a GenericResponse whose success flag is true only for an
 * HTTP 200 with a parsable body. The typed variants then pass that response to toResult. toResult
 * verifies and decrypts data, then merges in code and message. signContractForm is a static helper
 * that renders an auto-submitting HTML form rather than posting anything itself.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config.HeliPayConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.GenericResponse;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service.EntryService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.util.HtmlUtils;

/**
 * 合利宝接口的加密签名与请求。
 * 加密：随机AES密钥加密业务数据，RSA(合利宝加密公钥)加密AES密钥，密文为"密钥密文.数据密文"(URL安全的Base64)；
 * 签名：SHA256withRSA(服务商签名私钥)对密文签名。响应反之：合利宝公钥验签，服务商私钥解密。
 */
@Service
public class EntryServiceImpl implements EntryService {

    private static final Logger log = LoggerFactory.getLogger(EntryServiceImpl.class);

    /**
     * URL-safe alphabet without '=' padding, so cont and sign contain no '+', '/' or '=' and the
     * '.' separator stays unambiguous.
     */
    private static final Base64.Encoder ENCODER = Base64.getUrlEncoder().withoutPadding();
    /**
     * The URL decoder accepts input with or without trailing '=' padding, so responses decode
     * either way.
     */
    private static final Base64.Decoder DECODER = Base64.getUrlDecoder();

    @Override
    public SignAndEncryptedContent encryptAndSign(String content, String merchantNo, String encryptKey, String signKey) {
        try {
            // 16 random bytes form an AES-128 key that is new for each call, so no two requests
            // share a data key.
            byte[] aesKey = new byte[16];
            new SecureRandom().nextBytes(aesKey);
            // RSA only wraps the 16-byte key; content of any length goes through AES, so the RSA
            // size limit never applies to the payload.
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey(encryptKey));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            // The receiver splits on the single '.', so the order must stay key part first, data
            // part second.
            String cont = ENCODER.encodeToString(rsa.doFinal(aesKey)) + "."
                    + ENCODER.encodeToString(aes.doFinal(content.getBytes(StandardCharsets.UTF_8)));
            // Signing the encoded cont string lets the receiver check the signature before any
            // decryption.
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey(signKey));
            signature.update(cont.getBytes(StandardCharsets.UTF_8));
            return new SignAndEncryptedContent(cont, ENCODER.encodeToString(signature.sign()));
        } catch (Exception e) {
            // Any failure, including a null content, a malformed key or an unknown algorithm,
            // becomes a BaseException with an empty code and the cause attached.
            throw new BaseException("", "合利宝请求加密签名失败:" + e.getMessage(), e);
        }
    }

    @Override
    public String verificationAndDecrypt(String data, String sign, String encryptKey, String signKey) {
        // Verification has its own try block so that a verify failure and a decrypt failure give
        // different messages.
        boolean verified;
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey(encryptKey));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            // verify returns false for a well-formed but non-matching signature; a malformed
            // signature or key throws instead and is caught below.
            verified = signature.verify(DECODER.decode(sign));
        } catch (Exception e) {
            throw new BaseException("", "合利宝响应验签失败:" + e.getMessage(), e);
        }
        // Decryption runs only after the signature over the whole data string has checked out.
        if (!verified) {
            throw new BaseException("", "合利宝响应验签失败");
        }
        try {
            // Expects the encryptAndSign layout; data without a '.' yields one part, parts[1] then
            // throws, and the catch reports it as a decrypt failure.
            String[] parts = data.split("\\.");
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey(signKey));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(DECODER.decode(parts[0])), "AES"));
            // Decoded as UTF-8, the same charset that encryptAndSign uses when encrypting.
            return new String(aes.doFinal(DECODER.decode(parts[1])), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new BaseException("", "合利宝响应解密失败:" + e.getMessage(), e);
        }
    }

    @Override
    public GenericResponse postForm(String interfaceName, String body, String sign, String merchantNo, String url, String encryptKey, String signKey) {
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("interfaceName", interfaceName));
        form.add(new BasicNameValuePair("body", body));
        form.add(new BasicNameValuePair("sign", sign));
        form.add(new BasicNameValuePair("merchantNo", merchantNo));
        // UTF-8 form encoding keeps non-ASCII values intact when percent-encoded.
        return post(url, new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
    }

    @Override
    public <T> T postForm(String interfaceName, String body, String sign, String merchantNo, String url, Class<T> clazz, String encryptKey, String signKey) {
        // A network or non-200 failure still reaches toResult, which then returns a clazz object
        // carrying only code and message.
        return toResult(postForm(interfaceName, body, sign, merchantNo, url, encryptKey, signKey), clazz, encryptKey, signKey);
    }

    @Override
    public <T> T postForm(String interfaceName, String body, String sign, String merchantNo, String url, Class<T> clazz, String encryptKey, String signKey, File file) {
        MultipartEntityBuilder builder = multipart(interfaceName, body, sign, merchantNo);
        // The file becomes a part named file beside the four text parts; addBinaryBody sends it as
        // application/octet-stream with the file's own name.
        builder.addBinaryBody("file", file);
        return toResult(post(url, builder.build()), clazz, encryptKey, signKey);
    }

    @Override
    public GenericResponse postFormFile(String interfaceName, String body, String sign, String merchantNo, String url, String encryptKey, String signKey) {
        // Same four text parts as the file overload but with no file part, and the reply is
        // returned undecrypted.
        return post(url, multipart(interfaceName, body, sign, merchantNo).build());
    }

    /**
     * 电子合同签章的自动提交表单(HTML)
     */
    public static String signContractForm(String interfaceName, String merchantNo, String email, String phone, String legalPerson,
                                          String legalPersonID, String signName, String address, String body, String sign) {
        // Hidden inputs appear in this fixed order; names are literals, so only the values are
        // escaped.
        String[][] fields = {{"interfaceName", interfaceName}, {"merchantNo", merchantNo}, {"email", email}, {"phone", phone},
                {"legalPerson", legalPerson}, {"legalPersonID", legalPersonID}, {"signName", signName}, {"address", address},
                {"body", body}, {"sign", sign}};
        // The action URL is HTML-escaped because it sits inside a double-quoted attribute.
        StringBuilder html = new StringBuilder("<form id=\"signContractForm\" method=\"post\" action=\"")
                .append(HtmlUtils.htmlEscape(HeliPayConfig.MERCHANT_SIGNCONTRACT_URL)).append("\">");
        for (String[] field : fields) {
            // defaultString renders a null value as value="" rather than the text null; htmlEscape
            // keeps quotes and angle brackets in user data from ending the attribute.
            html.append("<input type=\"hidden\" name=\"").append(field[0]).append("\" value=\"")
                    .append(HtmlUtils.htmlEscape(StringUtils.defaultString(field[1]))).append("\"/>");
        }
        // The inline script submits the form as soon as a browser renders the returned fragment.
        return html.append("</form><script>document.getElementById('signContractForm').submit();</script>").toString();
    }

    private MultipartEntityBuilder multipart(String interfaceName, String body, String sign, String merchantNo) {
        // An explicit text/plain UTF-8 type replaces the library's default ISO-8859-1 text type,
        // so non-ASCII values survive.
        ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
        return MultipartEntityBuilder.create()
                .addTextBody("interfaceName", interfaceName, text)
                .addTextBody("body", body, text)
                .addTextBody("sign", sign, text)
                .addTextBody("merchantNo", merchantNo, text);
    }

    /**
     * 请求不成功(网络异常或非200)时success为false，message为原因
     */
    private GenericResponse post(String url, HttpEntity entity) {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        // A new client is created for each call; try-with-resources closes the response and then
        // the client on every path, early return included.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            // The body is read before the status check so that non-200 replies are logged in full
            // too.
            String res = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            log.info("helipay接口{}返回：{}", url, res);
            // Only status 200 counts; any other status returns a failure without parsing the body.
            if (response.getStatusLine().getStatusCode() != 200) {
                return failure("合利宝接口请求失败:HTTP " + response.getStatusLine().getStatusCode());
            }
            GenericResponse genericResponse = JSON.parseObject(res, GenericResponse.class);
            // success is set here rather than parsed, so it is true for every 200 reply whatever
            // code the JSON holds; if parsing throws or yields null, the catch returns a failure.
            genericResponse.setSuccess(true);
            return genericResponse;
        } catch (Exception e) {
            // Exceptions are logged and converted, never rethrown, so callers must check
            // isSuccess.
            log.error("helipay接口{}请求异常", url, e);
            return failure("合利宝接口请求异常:" + e.getMessage());
        }
    }

    private GenericResponse failure(String message) {
        // Only message is set on the fresh response; code, data and sign stay unset.
        GenericResponse genericResponse = new GenericResponse();
        genericResponse.setMessage(message);
        return genericResponse;
    }

    private <T> T toResult(GenericResponse response, Class<T> clazz, String encryptKey, String signKey) {
        JSONObject result = new JSONObject();
        // Decrypts only for a successful post with non-empty data; otherwise the result carries
        // just code and message.
        if (response.isSuccess() && StringUtils.isNotEmpty(response.getData())) {
            // A signature mismatch or decrypt error throws BaseException from here instead of
            // returning a failed object.
            result.putAll(JSON.parseObject(verificationAndDecrypt(response.getData(), response.getSign(), encryptKey, signKey)));
        }
        // Written after the decrypted fields, so code and message overwrite any same-named keys in
        // the decrypted JSON.
        result.put("code", response.getCode());
        result.put("message", response.getMessage());
        String json = result.toJSONString();
        // With String.class the merged JSON text is returned as-is; for example, data decrypting
        // to {"merchantNo":"M1"} yields a JSON object with keys merchantNo, code and message.
        return String.class.equals(clazz) ? clazz.cast(json) : JSON.parseObject(json, clazz);
    }

    private static PublicKey publicKey(String key) throws Exception {
        // The MIME decoder skips line breaks, so PEM-style body text works, but the BEGIN/END
        // lines must be removed; the decoded bytes must be X.509 SubjectPublicKeyInfo DER.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
    }

    private static PrivateKey privateKey(String key) throws Exception {
        // Expects PKCS#8 DER; a PKCS#1 RSA key throws here, and the calling method wraps that in a
        // BaseException.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
    }
}
