package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 富友商户信息修改字段：FieldUpdateConvert 只把 isUpdate 为 true 且表单值有变更的字段写入修改请求
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FuiouFieldUpdate {

    /**
     * 是否可修改
     */
    boolean isUpdate() default false;

    /**
     * 商户签约系统定义的字段唯一标识
     */
    String customCode() default "";

    /**
     * 字段中文说明
     */
    String zh() default "";
}
