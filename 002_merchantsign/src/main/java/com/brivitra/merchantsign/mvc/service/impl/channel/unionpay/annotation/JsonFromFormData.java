package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识类为使用JSON.parseObject，方法从表单数据中加载数据,但根目录非为JsonObject
 *
 */
@Target(ElementType.TYPE) // 标识注解被用于类上
@Retention(RetentionPolicy.RUNTIME) // 标识注解可以被Java解释的
public @interface JsonFromFormData {

}
