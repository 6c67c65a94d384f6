/*
 * Gives implementing classes a default method that serializes their own annotated values to JSON
 * and then to Base64 text. Each declared field of the runtime class is read and keyed by its
 * MybankApi name. String fields go in as they are, enum fields go in as their String value field,
 * and null or other-typed fields are omitted.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchantsign.common.ReflexUtils;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankApi;

import java.lang.reflect.Field;
import java.util.stream.Stream;

import org.springframework.util.ReflectionUtils;

import java.util.Base64;

public interface MybankGenJsonBase64Serialization {
    /**
     * 生成json然后 转换成字符串在 base64
     */
    default String genJsonBase64() {
        JSONObject obj = new JSONObject(64);
        Stream.of(this.getClass().getDeclaredFields())
                .forEach(
                        f -> {
                            MybankApi mybankApi = f.getAnnotation(MybankApi.class);
                            Object value = ReflexUtils.getFieldValue(this, f, true);
                            if (value == null) {
                                return;
                            }
                            //String 直接赋值进去
                            if (String.class.isAssignableFrom(f.getType())) {
                                obj.put(mybankApi.name(), value);
                            }
                            // 如果是枚举 那就用 value 字段的值赋值即可
                             else if (Enum.class.isAssignableFrom(f.getType())) {
                                Field enumValueField = ReflectionUtils.findField(f.getType(), "value", String.class);
                                obj.put(mybankApi.name(), ReflexUtils.getFieldValue(value, enumValueField, true));
                            }

                        }
                );

        System.out.println("genJsonBase64:\n" + obj.toString());
        // The MIME encoder breaks its output into lines of at most 76 characters separated by
        // CRLF, and getBytes uses the platform default charset, so the resulting text depends on
        // both.
        return Base64.getMimeEncoder().encodeToString(JSON.toJSONString(obj).getBytes());
    }
}
