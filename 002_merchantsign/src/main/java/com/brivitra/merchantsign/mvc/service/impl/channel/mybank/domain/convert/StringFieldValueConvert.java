/*
 * Passes String-typed fields through unchanged in both directions; only the raw String class is
 * accepted, never a parameterized type.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert;

import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueConvert;

import java.lang.reflect.Type;

/**
 * String类型直接是String
 */
public class StringFieldValueConvert implements FieldValueConvert {
    @Override
    public boolean handlerType(Type type) {
        return type instanceof Class && String.class.isAssignableFrom((Class) type);
    }

    @Override
    public String toObj(String fieldValue) {
        return fieldValue;
    }

    @Override
    public String toApiString(Object obj) {
        // A null object is returned as null, which callers treat as blank.
        return (String) obj;
    }
}
