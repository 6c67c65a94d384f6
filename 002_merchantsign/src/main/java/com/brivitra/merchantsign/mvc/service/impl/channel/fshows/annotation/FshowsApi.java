/*
 * Marks a request-model field with the form field that fills it and how its text is converted;
 * runtime retention lets the converter read it reflectively.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FshowsApi {

    /**
     * 商户签约系统定义的字段唯一标识
     */
    String customCode() default "";

    /**
     * 前端需要控制的表单项属性
     */
    String controlCustomCode() default "";
    /**
     * 字段对应的值类型，支持String、Integer与Date
     */
    ValueType type() default ValueType.STRING;

    /**
     * 字段是否文件类型
     */
    boolean isImg() default false;

    /**
     * Picks the conversion branch: text as-is, parsed integer, or formatted date.
     */
    enum ValueType{
        STRING,INTEGER,DATE;
    }
}
