/*
 * Declares the channel's request crypto and form transport. encryptAndSign turns plaintext into a
 * ciphertext plus signature, and verificationAndDecrypt undoes this for a response. The postForm
 * and postFormFile methods send interfaceName, body, sign and merchantNo either urlencoded or
 * multipart. Overloads returning GenericResponse give the raw reply with data still encrypted. The
 * generic overloads decrypt data and merge it with the reply's code and message into a clazz
 * instance.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.service;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity.GenericResponse;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 合利宝接口的加密、签名和请求。
 * encryptKey为合利宝的加密公钥(请求加密、响应验签)，signKey为服务商的签名私钥(请求签名、响应解密)
 */
public interface EntryService {

    /**
     * 业务数据加密并对密文签名
     */
    SignAndEncryptedContent encryptAndSign(String content, String merchantNo, String encryptKey, String signKey);

    /**
     * 响应数据验签并解密，验签失败抛出异常
     */
    String verificationAndDecrypt(String data, String sign, String encryptKey, String signKey);

    /**
     * 表单提交，返回合利宝的原始响应(data仍为密文)
     */
    GenericResponse postForm(String interfaceName, String body, String sign, String merchantNo, String url, String encryptKey, String signKey);

    /**
     * 表单提交，返回解密后的业务数据与响应的code、message合并后转成的clazz对象
     */
    <T> T postForm(String interfaceName, String body, String sign, String merchantNo, String url, Class<T> clazz, String encryptKey, String signKey);

    /**
     * 带文件的表单(multipart)提交，返回同上
     */
    <T> T postForm(String interfaceName, String body, String sign, String merchantNo, String url, Class<T> clazz, String encryptKey, String signKey, File file);

    /**
     * multipart表单提交，返回合利宝的原始响应
     */
    GenericResponse postFormFile(String interfaceName, String body, String sign, String merchantNo, String url, String encryptKey, String signKey);

    /**
     * 加密后的业务数据及其签名
     */
    @Data
    @AllArgsConstructor
    class SignAndEncryptedContent {
        /**
         * Two URL-safe Base64 pieces joined by one dot: the RSA-wrapped AES key first, then the
         * AES ciphertext of the content.
         */
        private String cont;
        /**
         * URL-safe Base64 SHA256withRSA signature over the UTF-8 bytes of cont, not over the
         * plaintext.
         */
        private String sign;
    }
}
