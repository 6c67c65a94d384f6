/*
 * Runtime annotation for fields, readable by reflection. It carries a customCode (empty by
 * default), a ValueType (STRING by default) and a handClazz (Object.class by default).
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD) // 标识注解被用于类的field上
@Retention(RetentionPolicy.RUNTIME) // 标识注解可以被Java解释的
public @interface JsonParamFromFormData {

  String customCode() default "";
  ValueType type() default ValueType.STRING;
  Class handClazz() default Object.class;

  enum ValueType {
    STRING,
    HAND_CLASS
  }
}
