package com.brivitra.merchantsign.mvc.service.impl.channel.mybank;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Title:FieldValueBean
 * @Description: 网商表单字段值转 Map
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldValueBean {
}
