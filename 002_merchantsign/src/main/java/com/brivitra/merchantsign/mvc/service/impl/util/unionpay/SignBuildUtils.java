/*
 * Builds the string to sign from a parameter map.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.unionpay;

import java.util.Map;
import java.util.TreeMap;

/**
 * 待签名串
 */
public class SignBuildUtils {

    /**
     * 参数按名称排序，拼成 name1=value1&name2=value2...&nameN=valueN
     */
    public static String createLinkString(Map<String, Object> params) {
        StringBuilder linkStr = new StringBuilder();
        // Copying into a TreeMap sorts the names in natural String order, so {b=2, a=1} gives
        // a=1&b=2.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (linkStr.length() > 0) {
                linkStr.append("&");
            }
            // Every entry is appended: a null value becomes the text null and an empty value gives
            // name=.
            linkStr.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return linkStr.toString();
    }
}
