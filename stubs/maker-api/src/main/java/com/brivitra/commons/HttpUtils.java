/*
 * Posts a JSON string and returns the UTF-8 response body; an IOException is rethrown as an
 * IllegalStateException.
 */
package com.brivitra.commons;

import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Replaces the maker's commons library class of the same name: posts a JSON body and returns
 * the answer's body.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    public static String post(String url, String body) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(post)) {
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("post to " + url + " failed", e);
        }
    }
}
