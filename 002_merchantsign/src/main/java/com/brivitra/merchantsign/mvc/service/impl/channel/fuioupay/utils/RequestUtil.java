/*
 * Sends an already encoded body to a URL with the given HTTP method as an
 * application/x-www-form-urlencoded entity, and returns the response body decoded with the same
 * charset.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 富友xml接口请求：以表单方式发送已编码的报文，返回应答正文
 */
public class RequestUtil {

    public static String doRequest(String reqUrl, String method, String charset, String body)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // The charset names both the Content-Type parameter and the encoding of the body bytes, so
        // the server decodes the body with the charset it was written in.
        StringEntity entity = new StringEntity(body, ContentType.create("application/x-www-form-urlencoded", charset));
        // A new client is created for each call, and try-with-resources closes it and the response
        // even when reading fails; the status code is not checked, so error pages come back as the
        // body.
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(RequestBuilder.create(method).setUri(reqUrl).setEntity(entity).build())) {
            return EntityUtils.toString(response.getEntity(), charset);
        }
    }
}
