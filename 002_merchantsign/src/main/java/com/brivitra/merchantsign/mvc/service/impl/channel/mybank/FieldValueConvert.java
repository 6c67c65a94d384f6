/*
 * Contract for converters that claim a Java type and convert form field strings to objects and
 * back to API strings.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank;

import java.lang.reflect.Type;

/**
 * @Title:FieldValueConvert
 * @Description: 表单字段值转换
 */
public interface FieldValueConvert {
    public boolean handlerType(Type type);
    public Object toObj(String value);
    public String toApiString(Object object);
}
