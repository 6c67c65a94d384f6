/*
 * Converts between a form string and an enum constant through the enum's static of(String) method,
 * and from a constant back to API text through its String field named value. handlerType must run
 * first, because it records the enum class that toObj looks up, so an instance carries state
 * between calls.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert;

import com.brivitra.merchantsign.common.ReflexUtils;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSexEnum;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 枚举类型转换 存取方法 value of
 */
@NotThreadSafe
public class EnumFieldValueConvert implements FieldValueConvert {

    private Class clazz;

    @Override
    public boolean handlerType(Type type) {
        if (type instanceof Class) {
            clazz = (Class) type;
            return Enum.class.isAssignableFrom(clazz);
        }
        return false;
    }

    @Override
    public Enum toObj(String fieldValue) {
        if (StringUtils.isNotBlank(fieldValue)) {
            // The method is looked up on the class recorded by the last handlerType call and
            // invoked with a null target, so of must be static; blank input returns null, which
            // getAndPut treats as leaving the field unset.
            Method method = ReflectionUtils.findMethod(clazz, "of", String.class);
            return (Enum) ReflectionUtils.invokeMethod(method, null, fieldValue);
        }
        return null;
    }

    @Override
    public String toApiString(Object obj) {
        return (String) ReflexUtils.getFieldValue(obj, ReflectionUtils.findField(obj.getClass(), "value", String.class), true);
    }

    public static void main(String[] args) {
        Method method = ReflectionUtils.findMethod(MybankSexEnum.class, "of", String.class);
        System.out.println(ReflectionUtils.invokeMethod(method,null,"F"));
    }
}
