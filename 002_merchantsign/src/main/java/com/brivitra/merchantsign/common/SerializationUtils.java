/*
 * Holds one shared Jackson XmlMapper and one ObjectMapper, both set up in static blocks to ignore
 * unknown properties when reading and to omit null fields when writing. Every read and write
 * method checks its arguments first and throws IllegalArgumentException on null or empty input. It
 * then wraps Jackson failures in BaseException with an empty code and a fixed message, which
 * ControllerExceptionHandler returns as that message.
 */
package com.brivitra.merchantsign.common;

import com.brivitra.commons.exception.BaseException;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;

import org.springframework.util.Assert;

/**
 * 序列化工具类
 */
public class SerializationUtils {

    /**
     * 创建xml mapper
     */
    public static final XmlMapper xmlMapper = new XmlMapper();

    static {
        // 忽略不识别的属性
        xmlMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // 设置为NON_NULL,跳过空字段
        xmlMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    /**
     * 创建Json映射对象
     */
    public static final ObjectMapper objectMapper = new ObjectMapper();

    static {
        // 忽略json字符串中不识别的属性
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // 设置为NON_NULL,跳过空字段
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    /**
     * 类转xml字符串
     */
    public static final String toXml(Object obj) {
        // Assert.notNull throws IllegalArgumentException for a null object before Jackson is
        // reached.
        Assert.notNull(obj, "obj can not be null");
        try {
            return xmlMapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            // Keeps the Jackson error as the cause while the reported message stays fixed.
            throw new BaseException("", "xml序列化失败", e);
        }
    }

    /**
     * xml字符串转类
     */
    public static final <T> T readBeanFromXml(String xml, Class<T> clazz) {
        // An empty string is rejected like null; a whitespace-only string passes through to
        // Jackson.
        if (xml == null || xml.length() < 1) {
            throw new IllegalArgumentException("xml can not be null");
        }
        if (clazz == null) {
            throw new IllegalArgumentException("clazz can not be null");
        }
        try {
            // Unknown XML elements are skipped instead of failing, because of the mapper's setup.
            return xmlMapper.readValue(xml, clazz);
        } catch (IOException e) {
            throw new BaseException("", "xml反序列化失败", e);
        }
    }

    /**
     * 类转json字符串
     */
    public static final String toJson(Object obj) {
        Assert.notNull(obj, "obj can not be null");
        try {
            // Null fields are left out of the output, so a bean whose fields are all null writes
            // as {}.
            return objectMapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new BaseException("", "json序列化失败", e);
        }
    }

    /**
     * 类转json字节数组
     */
    public static final byte[] toJsonBytes(Object obj) {
        Assert.notNull(obj, "obj can not be null");
        try {
            // Gives the same output as toJson but as bytes; Jackson writes JSON bytes as UTF-8 by
            // default.
            return objectMapper.writeValueAsBytes(obj);
        } catch (JsonProcessingException e) {
            throw new BaseException("", "json序列化失败", e);
        }
    }

    /**
     * json字符串转类
     */
    public static final <T> T readBeanFromJson(String json, Class<T> clazz) {
        if (json == null || json.length() < 1) {
            throw new IllegalArgumentException("json can not be null");
        }
        if (clazz == null) {
            throw new IllegalArgumentException("clazz can not be null");
        }
        try {
            return objectMapper.readValue(json, clazz);
        } catch (IOException e) {
            throw new BaseException("", "json反序列化失败", e);
        }
    }

    /**
     * json字符串转集合
     * eg. final List<String> strNames = SerializationUtils.readBeanFromJson(testStrJson, new TypeReference<List<String>>(){});
     */
    public static final <T> T readBeanFromJson(String json, TypeReference typeReference) {
        // Applies the same guards as the class-based overload.
        if (json == null || json.length() < 1) {
            throw new IllegalArgumentException("json can not be null");
        }
        if (typeReference == null) {
            throw new IllegalArgumentException("clazz can not be null");
        }
        try {
            // The cast is unchecked: the caller's target type decides T, so a type reference that
            // disagrees with it fails only where the result is used, with a ClassCastException.
            return (T) objectMapper.readValue(json, typeReference);
        } catch (IOException e) {
            throw new BaseException("", "json反序列化失败", e);
        }
    }
}
