/*
 * Turns a Retrofit request argument into a signed JSON request body for the Fshows open API. A
 * model extending AbstractFshowsRequestModel is wrapped in an FshowsRequest that takes its
 * vendorSn and secret, while any other value yields an empty FshowsRequest with no secret. Method,
 * format and version then come from the FshowsOpenApi annotation given at construction. A random
 * nonce is added, the request is signed, and it is serialised into a body with a JSON UTF-8 media
 * type.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.http;

import com.brivitra.commons.RandomDigital;
import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsOpenApi;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.AbstractFshowsRequestModel;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request.FshowsRequest;
import com.brivitra.merchantsign.mvc.service.impl.util.fshows.FshowsSignUtil;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Converter;

public class FshowsOpenApiRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final Logger log = LoggerFactory.getLogger(FshowsOpenApiRequestBodyConverter.class);

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private FshowsOpenApi fshowsOpenApi;

    /**
     * A null annotation leaves the field null, which makes convert skip the method, format and
     * version step.
     */
    FshowsOpenApiRequestBodyConverter(@Nullable FshowsOpenApi fshowsOpenApi) {
        if (fshowsOpenApi != null) {
            this.fshowsOpenApi = fshowsOpenApi;
        }
    }

    @Nullable
    @Override
    public RequestBody convert(@Nonnull T value) {
        FshowsRequest request;
        // Stays null for values that are not AbstractFshowsRequestModel, and sign is then called
        // with a null secret.
        String secret = null;
        if (value instanceof AbstractFshowsRequestModel) {
            // 请求model对象是AbstractFshowsRequestModel的子类的，要做额外处理
            AbstractFshowsRequestModel requestModel = (AbstractFshowsRequestModel)value;
            // 创建一个FshowsRequest对象，后面的本质是转换这个对象，作为请求的参数
            request = new FshowsRequest(requestModel);
            // vendorSn从requestModel对象取
            request.setVendorSn(requestModel.getVendorSn());
            // appId置空
            request.setAppId(null);
            // secret是签名所用，从requestModel对象取
            secret = requestModel.getSecret();
        } else {
            request = new FshowsRequest();
        }
        // 处理FshowsOpenApi注解工作
        if (Optional.ofNullable(fshowsOpenApi).isPresent()) {
            request.setMethod(fshowsOpenApi.method());
            request.setFormat(fshowsOpenApi.format());
            request.setVersion(fshowsOpenApi.version());
        }
        // 设置随机字符串
        request.setNonce(RandomDigital.randomNumber(32));
        // 进行签名
        FshowsSignUtil.sign(request, secret);
        // 转成字节码数组
        byte[] content = SerializationUtils.toJsonBytes(request);
        // 生成一个RequestBody
        return RequestBody.create(MEDIA_TYPE, content);
    }

}
