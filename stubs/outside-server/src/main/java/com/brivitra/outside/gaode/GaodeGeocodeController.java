package com.brivitra.outside.gaode;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the Gaode (高德) geocoding API, GET /gaode/v3/geocode/geo?address=&amp;key=, for one
 * key (gaode.key). Plain stand-in: it knows the centres of a few places (the regions of the seed
 * data) and answers, for an address, the location of the place named last in it, the most
 * precise one; an address that names none of them has no geocode (count 0).
 */
@RestController
@RequestMapping("/gaode")
public class GaodeGeocodeController {

    private static final Map<String, String> PLACES = new LinkedHashMap<>();

    static {
        PLACES.put("北京市", "116.407387,39.904179");
        PLACES.put("东城区", "116.416334,39.928359");
        PLACES.put("上海市", "121.473667,31.230525");
        PLACES.put("浙江省", "120.152575,30.266619");
        PLACES.put("杭州市", "120.210792,30.246026");
        PLACES.put("西湖区", "120.130203,30.259324");
    }

    @Value("${gaode.key}")
    private String key;

    @GetMapping(value = "/v3/geocode/geo", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
    public Map<String, Object> geo(@RequestParam(required = false) String address, @RequestParam(required = false) String key) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!this.key.equals(key)) {
            answer.put("status", "0");
            answer.put("info", "INVALID_USER_KEY");
            return answer;
        }
        if (address == null || address.trim().isEmpty()) {
            answer.put("status", "0");
            answer.put("info", "INVALID_PARAMS");
            return answer;
        }
        String place = null;
        for (String name : PLACES.keySet()) {
            if (address.lastIndexOf(name) >= 0 && (place == null || address.lastIndexOf(name) > address.lastIndexOf(place))) {
                place = name;
            }
        }
        answer.put("status", "1");
        answer.put("info", "OK");
        answer.put("count", place == null ? "0" : "1");
        if (place == null) {
            answer.put("geocodes", Collections.emptyList());
        } else {
            // Only formatted_address (the address as sent) and location are filled, unlike the
            // Gaode API, which normalises formatted_address and also gives province, city, adcode
            // and level.
            Map<String, String> geocode = new HashMap<>();
            geocode.put("formatted_address", address);
            geocode.put("location", PLACES.get(place));
            answer.put("geocodes", Collections.singletonList(geocode));
        }
        return answer;
    }
}
