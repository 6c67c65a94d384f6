/*
 * Holds one shared Retrofit for Fshows calls. It is built over OkHttp with connect, read and write
 * timeouts in seconds from FshowsConfig, plus a converter factory that passes every request and
 * response body to the Fshows converters. getInstance is synchronized and rebuilds only when
 * FshowsConstant.FSHOWS_API_RUL no longer matches the cached baseUrl. Changing a timeout alone
 * does not trigger a rebuild.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.http;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsOpenApi;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.config.FshowsConfig;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.constant.FshowsConstant;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 首展开放接口代理：以首展请求/响应转换器构建的Retrofit，地址取FshowsConstant.FSHOWS_API_RUL
 */
public final class FshowsOpenApiProxy {

    private static Retrofit retrofit;

    private static String baseUrl;

    private FshowsOpenApiProxy() {
    }

    /**
     * 地址变化时重新构建
     */
    public static synchronized Retrofit getInstance() {
        // Rebuilds on the first call, or when the URL constant has changed since the last build.
        // Retrofit throws if the base URL's path does not end in '/'.
        if (retrofit == null || !FshowsConstant.FSHOWS_API_RUL.equals(baseUrl)) {
            FshowsConfig config = FshowsConfig.getInstance();
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(config.getHttpConnectTimeout(), TimeUnit.SECONDS)
                    .readTimeout(config.getHttpReadTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(config.getHttpWriteTimeout(), TimeUnit.SECONDS)
                    .build();
            // baseUrl and retrofit are updated together under the class lock, so the cached URL
            // always matches the client in use.
            baseUrl = FshowsConstant.FSHOWS_API_RUL;
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(new FshowsConverterFactory()).build();
        }
        return retrofit;
    }

    /**
     * Because this factory returns a converter for every type, it takes over all request and
     * response bodies of the service interface.
     */
    private static class FshowsConverterFactory extends Converter.Factory {

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            FshowsOpenApi fshowsOpenApi = null;
            // Scans the method's annotations for FshowsOpenApi; if none is present, the request
            // converter receives null.
            for (Annotation annotation : methodAnnotations) {
                if (annotation instanceof FshowsOpenApi) {
                    fshowsOpenApi = (FshowsOpenApi) annotation;
                }
            }
            return new FshowsOpenApiRequestBodyConverter<>(fshowsOpenApi);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Passing the declared return type lets the converter deserialise into a generic type
            // such as FshowsResponse<FshowsImgUploadData>.
            return new FshowsOpenApiResponseBodyConverter<>(type);
        }
    }
}
