/*
 * Posts request bodies to the channel's gateway over HTTP(S) with Apache HttpClient and returns
 * the answer text. Any failure is logged and reported as null. The XML overload wraps the text as
 * a UTF-8 application/xml entity and delegates to the general method.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.mybank;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网商银行 http(s) 请求
 */
public final class MybankHttpsUtils {

    private static final Logger log = LoggerFactory.getLogger(MybankHttpsUtils.class);

    /**
     * In milliseconds, used both for connecting and for waiting on the socket.
     */
    private static final int TIMEOUT = 30000;

    /**
     * POST 一段 xml 报文
     */
    public static String httpPost(String url, String xml) {
        return httpPost(url, new StringEntity(xml, ContentType.create("application/xml", StandardCharsets.UTF_8)));
    }

    /**
     * POST 请求体，返回响应文本；请求失败或状态码不是 200 时返回 null。
     */
    public static String httpPost(String url, HttpEntity entity) {
        HttpPost post = new HttpPost(url);
        post.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build());
        post.setEntity(entity);
        // A new client is built for every call and closed together with the response by
        // try-with-resources, so no connections are pooled between calls.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            // The body is read before the status check so that the error log can include it.
            String content = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            // Any status other than 200, redirects included, is treated as failure.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                log.error("请求网商失败:{} {} {}", url, response.getStatusLine(), content);
                return null;
            }
            return content;
        } catch (IOException e) {
            log.error("请求网商失败:{}", url, e);
            return null;
        }
    }
}
