/*
 * Posts a map as a URL-encoded form with Apache HttpClient and returns the reply body as a string,
 * using the charset the caller picks.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 富友json接口请求：json报文作为表单参数发送，返回应答正文
 */
public class HttpClientUtil {

    public static String postJsonWithMap(String url, Map<String, String> paramMap) throws IOException {
        // JSON payloads travel as form parameter values, encoded as UTF-8.
        return post(url, paramMap, "UTF-8");
    }

    /**
     * 表单参数按charset编码POST，应答正文按charset读取
     */
    static String post(String url, Map<String, String> paramMap, String charset) throws IOException {
        List<NameValuePair> pairs = new ArrayList<>();
        paramMap.forEach((k, v) -> pairs.add(new BasicNameValuePair(k, v)));
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(pairs, charset));
        // Creates a new client per call and closes it with the response. The charset also decodes
        // replies that declare no charset of their own.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            return EntityUtils.toString(response.getEntity(), charset);
        }
    }
}
