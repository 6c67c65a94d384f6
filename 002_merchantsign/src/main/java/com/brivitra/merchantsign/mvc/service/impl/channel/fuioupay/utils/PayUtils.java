/*
 * Signing helpers for the Fuiou payment interface. signContent builds the canonical string, and
 * getSign and verifySign apply SHA256withRSA to its GBK bytes using Base64 keys. xmlStr2Map
 * flattens a reply's top-level elements into a map. FuiouSignUtil reuses signContent for its MD5
 * signature.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config.Const;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 富友支付接口签名：除sign外的非空参数按名称排序拼成 k=v&k=v，SHA256withRSA，Base64编码
 */
public class PayUtils {

    private static final String ALGORITHM = "SHA256withRSA";

    /**
     * 用机构私钥（PKCS8，Base64）签名
     */
    public static String getSign(Map<String, String> map, String privateKey) throws Exception {
        Signature signature = Signature.getInstance(ALGORITHM);
        // The private key must be Base64 PKCS#8 DER with no PEM header lines; anything else makes
        // the decoder or KeyFactory throw.
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        signature.update(signContent(map).getBytes(Const.charset));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /**
     * 用富友公钥（X509，Base64）验签
     */
    public static boolean verifySign(Map<String, String> map, String sign, String publicKey) throws Exception {
        Signature signature = Signature.getInstance(ALGORITHM);
        // The public key is Base64 X.509 SubjectPublicKeyInfo, and sign is Base64-decoded before
        // the check.
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        signature.update(signContent(map).getBytes(Const.charset));
        return signature.verify(Base64.getDecoder().decode(sign));
    }

    /**
     * 根节点下各元素的名称与文本
     */
    public static Map<String, String> xmlStr2Map(String xml) throws Exception {
        Map<String, String> map = new HashMap<>();
        // Reads only direct children of the root. A repeated name keeps the last text.
        for (Object o : DocumentHelper.parseText(xml).getRootElement().elements()) {
            Element e = (Element) o;
            map.put(e.getName(), e.getText());
        }
        return map;
    }

    /**
     * 待签名串：除sign外的非空参数按名称排序，k=v 以 & 连接
     */
    public static String signContent(Map<String, String> map) {
        // TreeMap sorts keys in String order. For example, {b=2, a=1, sign=x, c=""} gives a=1&b=2.
        return new TreeMap<>(map).entrySet().stream()
                .filter(e -> !"sign".equals(e.getKey()) && StringUtils.isNotEmpty(e.getValue()))
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
    }
}
