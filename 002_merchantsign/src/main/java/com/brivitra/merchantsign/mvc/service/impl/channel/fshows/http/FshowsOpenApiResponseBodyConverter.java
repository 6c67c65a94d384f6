/*
 * Parses an Fshows response body into the target type given at construction using fastjson,
 * rejecting an empty body.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.google.common.base.Strings;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.MessageFormat;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class FshowsOpenApiResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private Type type;

    FshowsOpenApiResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Nullable
    @Override
    public T convert(@Nonnull ResponseBody value) throws IOException {
        try {
            String body = value.string();
            JSONObject jsonObject = JSON.parseObject(body);
            // fastjson returns null for a null or empty body, so an empty reply becomes a
            // BaseException with code 08000 that shows the body or a placeholder.
            if (jsonObject == null) {
                // 解析body为null，抛错
                throw new BaseException("08000", MessageFormat.format("服务器数据返回异常，解析失败。返回内容：{0}", Strings.isNullOrEmpty(body) ? "(空数据)" : body));
            }
            // 处理返回的type和body
            return JSON.parseObject(body, type);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on success and failure alike, so the response body is always closed after it is
            // read.
            value.close();
        }

    }
}
