package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识类为使用FormBuilder自定义加载从 表单数据中加载数据，常用于处理自定义的多层json结构
 *
 */
@Target(ElementType.TYPE) // 标识注解被用于类上
@Retention(RetentionPolicy.RUNTIME) // 标识注解可以被Java解释的
public @interface HandClazzFromFormData {

}
