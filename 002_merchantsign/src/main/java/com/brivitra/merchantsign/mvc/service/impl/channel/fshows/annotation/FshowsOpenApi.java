package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.config.FshowsApiConstants;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.enums.FshowsApiType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc: 首展推送所需注解
 **/
@Documented
@Target({ElementType.METHOD, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface FshowsOpenApi {

    /**
     * 路由
     */
    String method();

    /**
     * 版本号
     */
    String version() default FshowsApiConstants.API_VERSION_1_0;

    /**
     * 返回数据格式
     */
    String format() default FshowsApiConstants.DATA_FORMAT_JSON;

    /**
     * 加密方式
     */
    String signMethod() default FshowsApiConstants.HASH_METHOD_MD5;

    /**
     * 接口类型
     */
    FshowsApiType openApiType() default FshowsApiType.MERCHANT;
}
