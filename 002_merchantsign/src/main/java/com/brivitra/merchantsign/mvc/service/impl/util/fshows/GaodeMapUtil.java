/*
 * Geocodes an address through the Amap web API and returns longitude and latitude strings. Spring
 * injects the URL and key through instance setters that write static fields, so the static lookup
 * only works after this bean has been created.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.fshows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * 高德地图地理编码：地址转经纬度，地址与key取配置gaode.url、gaode.key
 */
@Component
public class GaodeMapUtil {

    private static final Logger log = LoggerFactory.getLogger(GaodeMapUtil.class);

    private static final RestTemplate REST_TEMPLATE = new RestTemplate();

    /**
     * These fields are static so the static method can read them; they stay null until Spring
     * calls the setters.
     */
    private static String url;

    private static String key;

    @Value("${gaode.url}")
    public void setUrl(String url) {
        GaodeMapUtil.url = url;
    }

    @Value("${gaode.key}")
    public void setKey(String key) {
        GaodeMapUtil.key = key;
    }

    /**
     * 地址转经纬度
     * @param address 地址
     * @return longitude、latitude，查不到时为空
     */
    public static Map<String, String> getLngAndLat(String address) {
        Map<String, String> result = new HashMap<>();
        try {
            // The address and key go in as URI template variables, so the RestTemplate encodes
            // them.
            String body = REST_TEMPLATE.getForObject(url + "?address={address}&key={key}", String.class, address, key);
            JSONObject json = JSON.parseObject(body);
            JSONArray geocodes = json == null ? null : json.getJSONArray("geocodes");
            // Coordinates are read only when status is 1 and at least one geocode came back;
            // otherwise the map stays empty.
            if (json != null && "1".equals(json.getString("status")) && geocodes != null && !geocodes.isEmpty()) {
                // The first geocode's location is longitude,latitude, so 116.48,39.99 gives
                // longitude 116.48 and latitude 39.99.
                String[] location = geocodes.getJSONObject(0).getString("location").split(",");
                result.put("longitude", location[0]);
                result.put("latitude", location[1]);
            }
        } catch (RestClientException e) {
            // Only client errors are caught and logged, and the caller still gets the empty map.
            log.error("高德地址{}解析经纬度失败：{}", address, e.getMessage());
        }
        return result;
    }
}
