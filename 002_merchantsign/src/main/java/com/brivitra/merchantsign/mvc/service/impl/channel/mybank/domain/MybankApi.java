package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义接口的字段名
 **/
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MybankApi {

    /**
     * 字段名
     */
    String name();

    /**
     * 默认是Form的字段. 如费率是Json base64 的字段.
     */
    boolean isFormData() default true;

    /**
     * 序列化方式
     */
    SerialType type() default SerialType.TO_STRING;

    /**
     * 序列化的灵活设置.
     */
    enum SerialType {

        /**
         * 普通序列化 toString
         */
        TO_STRING,
        /**
         * 费率序列化的方式({@link MybankFeeParam#genJsonBase64(java.util.List)})
         */
        TO_JSON_BASE64
    }


}
