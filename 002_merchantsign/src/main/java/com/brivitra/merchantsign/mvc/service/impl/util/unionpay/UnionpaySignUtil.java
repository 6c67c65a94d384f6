/*
 * Signs and verifies a parameter map. A copy of the map drops the excluded names, is turned into a
 * link string, hashed with SHA-256 and lowercased, then passed to RSAUtils to sign or check. Both
 * entry points leave the caller's map unchanged and turn an ApiException into false or null.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.unionpay;

import com.github.pagehelper.util.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UnionpaySignUtil {

    private static final String FIELD_NAME_SIGNATURE = "signature";

    public static final String FIELD_NAME_UPLOADFILE = "uploadFile";

    private static final String FIELD_NAME_UNIONPAYISV = "unionpayIsv";

    /**
     * Names never included in the signed content; shared by both signing and verification.
     */
    private static Set<String> EXCLUDE_SIGNATURE_FIELD_NAME_SET = new HashSet<>();

    static {
        EXCLUDE_SIGNATURE_FIELD_NAME_SET.add(FIELD_NAME_SIGNATURE);
        EXCLUDE_SIGNATURE_FIELD_NAME_SET.add(FIELD_NAME_UPLOADFILE);
        EXCLUDE_SIGNATURE_FIELD_NAME_SET.add(FIELD_NAME_UNIONPAYISV);
    }

    /**
     * 生成Map时 排除无需签名字段
     * @param signParamMap
     */
    public static void removeMapExcludeSignatureEntity(Map signParamMap) {
        // Removes the names from the given map in place; absent keys are ignored.
        Iterator<String> it = EXCLUDE_SIGNATURE_FIELD_NAME_SET.iterator();
        while (it.hasNext()) {
            signParamMap.remove(it.next());
        }
    }

    /**
     * 用公钥验签
     *
     * @param signature
     * @param publickKey
     * @return {@code true} 验签成功
     */
    public static boolean verifySignByPublick(String signature, String publickKey, Map<String, Object> paramMap) {
        // 去除无需加密的字段及map

        Map<String, Object> signParamMap = new HashMap<String, Object>();
        // Works on a copy, so the caller's map keeps its excluded entries.
        signParamMap.putAll(paramMap);
        removeMapExcludeSignatureEntity(signParamMap);

        // 获取待签名串
        String linkStr = SignBuildUtils.createLinkString(signParamMap);
        System.out.println(linkStr);

        // 生成签名摘要
        String digest = MessageDigestUtils.getDigest(linkStr, "sha-256");
        // Lowercasing is applied on both the signing and verifying side, so both hash the same
        // text; an empty digest is passed through unchanged.
        if (!StringUtil.isEmpty(digest)) {
            digest = digest.toLowerCase();
        }

        boolean verify = false;
        try {
            // An ApiException is printed, and the method returns false, the same result as a
            // mismatch.
            verify = RSAUtils.rsa256CheckContent(digest, signature, publickKey, "UTF-8");
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return verify;

    }

    /**
     * 用商户自己的私钥签名，返回签名串
     *
     * @param privateKey
     */
    public static String getSignParamByPrivateKey(String privateKey, Map<String, Object> paramMap) {

        // 去除无需加密的字段及map

        Map<String, Object> signParamMap = new HashMap<String, Object>();
        signParamMap.putAll(paramMap);
        removeMapExcludeSignatureEntity(signParamMap);

        // 获取待签名串
        String linkStr = SignBuildUtils.createLinkString(signParamMap);
        // 生成签名摘要
        String digest = MessageDigestUtils.getDigest(linkStr, "sha-256");
        // toLowCase是必须的
        if (!StringUtil.isEmpty(digest)) {
            digest = digest.toLowerCase();
        }

        String destSign = null;
        try {
            // On ApiException the caller gets null as the signature.
            destSign = RSAUtils.rsa256SignByPrivateKey(digest, privateKey, "utf-8");
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return destSign;
    }

}
