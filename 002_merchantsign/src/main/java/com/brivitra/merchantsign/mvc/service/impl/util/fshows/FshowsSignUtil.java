/*
 * Signs a channel request in place: it hashes the request's sorted, non-empty fields plus the
 * secret, and writes the uppercase MD5 back into sign.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.fshows;

import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.DigestUtils;

/**
 * 首展签名：报文中除sign外的非空参数按参数名升序以key=value&amp;拼接，末尾拼上密钥，取MD5大写
 */
public class FshowsSignUtil {

    public static void sign(FshowsRequest request, String secret) {
        // Clearing sign first keeps an old signature out of the signed text, because null values
        // are filtered out below.
        request.setSign(null);
        // Jackson's property names become the keys and the TreeMap sorts them, so for a=2, b=1 and
        // secret s the hashed text is a=2&b=1s.
        Map<String, Object> params = new TreeMap<>(SerializationUtils.objectMapper.convertValue(request, Map.class));
        String content = params.entrySet().stream()
                .filter(e -> e.getValue() != null && StringUtils.isNotEmpty(e.getValue().toString()))
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
        // A null secret counts as empty.
        String sign = DigestUtils.md5DigestAsHex((content + StringUtils.defaultString(secret)).getBytes(StandardCharsets.UTF_8));
        request.setSign(sign.toUpperCase());
    }
}
