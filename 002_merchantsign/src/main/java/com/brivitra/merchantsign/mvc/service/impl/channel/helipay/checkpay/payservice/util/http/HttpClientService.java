/*
 * Posts a HeliPay transaction request as a signed form and parses the reply into the response type
 * the request names. doPost turns the request's JSON properties into a map sorted by key, joins
 * the values, each one prefixed by HelipayConstant.SPLIT, adds the request's scan sign key, and
 * sends the MD5 hex of that string as the field sign. The target URL is a static field, so a
 * single Spring-injected value serves every static call.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.payservice.util.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.domain.HelipayConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.domain.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 合利宝交易接口请求：请求字段按名称排序后以"&"拼接，再拼接"&"和签名密钥取MD5作为sign，表单提交，响应转为请求的响应类型
 */
@Component
public class HttpClientService {

    private static final Logger log = LoggerFactory.getLogger(HttpClientService.class);

    /**
     * Holds the constant URL until Spring calls the setter; calls made before the bean is created
     * use this default.
     */
    private static String requestUrl = HelipayConstant.REQUEST_URL;

    /**
     * An instance setter writes the static field, so the injected helipay.checkpay.url, falling
     * back to the constant, applies to all static doPost calls.
     */
    @Value("${helipay.checkpay.url:" + HelipayConstant.REQUEST_URL + "}")
    public void setRequestUrl(String url) {
        requestUrl = url;
    }

    public static Object doPost(Request<?> request) {
        // The JSON round trip turns properties into a map, and the TreeMap sorts keys in natural
        // String order, which fixes both form order and signing order.
        Map<String, Object> fields = new TreeMap<>(JSON.parseObject(JSON.toJSONString(request)));
        List<NameValuePair> form = new ArrayList<>();
        StringBuilder toSign = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            // Values become text through String.valueOf, so nested objects are sent and signed as
            // their JSON text.
            String value = String.valueOf(field.getValue());
            form.add(new BasicNameValuePair(field.getKey(), value));
            // Only values are signed, not keys. For example, fields id=A and amt=1 with key K give
            // SPLIT 1 SPLIT A SPLIT K, because amt sorts before id.
            toSign.append(HelipayConstant.SPLIT).append(value);
        }
        toSign.append(HelipayConstant.SPLIT).append(request.getScanSignKey());
        // The lowercase MD5 hex of the UTF-8 bytes is added after the sorted fields, so sign
        // itself is never part of the signed string.
        form.add(new BasicNameValuePair("sign", DigestUtils.md5Hex(toSign.toString().getBytes(StandardCharsets.UTF_8))));

        HttpPost post = new HttpPost(requestUrl);
        post.setEntity(new UrlEncodedFormEntity(form, StandardCharsets.UTF_8));
        // A new client is created for each call, and both the client and the response are closed
        // by try-with-resources.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            String res = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            log.info("合利宝交易接口返回：{}", res);
            return JSONObject.parseObject(res, request.getResponseClass());
        } catch (Exception e) {
            // Any failure in sending, reading or parsing, including a bad response body, comes out
            // as a BaseException that wraps the cause.
            throw new BaseException("", "合利宝交易接口请求异常:" + e.getMessage(), e);
        }
    }
}
