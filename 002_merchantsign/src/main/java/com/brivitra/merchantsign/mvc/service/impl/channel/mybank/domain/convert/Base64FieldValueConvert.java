/*
 * Serializes a field whose declared class implements MybankGenJsonBase64Serialization into the
 * Base64 JSON text built by that interface's default method; reading such text back is not
 * supported.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert;

import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankMchDetailWithoutBankCardUpdate;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSexEnum;

import java.lang.reflect.Type;

public class Base64FieldValueConvert implements FieldValueConvert {
    private Class clazz;

    @Override
    public boolean handlerType(Type type) {
        // Only a plain class can match, so a parameterized type such as List<T> is rejected here
        // and left to the list converters. The class is stored in clazz as a side effect of the
        // check.
        if (type instanceof Class) {
             clazz = (Class) type;
            return MybankGenJsonBase64Serialization.class.isAssignableFrom(clazz);
        }
        return false;
    }

    /**
     * 暂时没用这种方式
     */
    @Override
    public Enum toObj(String fieldValue) {
        throw new UnsupportedOperationException("暂不支持");
    }

    @Override
    public String toApiString(Object obj) {
        // The cast assumes handlerType accepted this object's declared type; an object that does
        // not implement the interface throws ClassCastException.
        MybankGenJsonBase64Serialization base64Serialization = (MybankGenJsonBase64Serialization) obj;
        return base64Serialization.genJsonBase64();
    }

    public static void main(String[] args) {
        MybankMchDetailWithoutBankCardUpdate bankCardUpdate = MybankMchDetailWithoutBankCardUpdate.builder()
                .address("sdfsd")
                .personSex(MybankSexEnum.FAMALE)
                .city("sdfdsfds")
                .checkstandPhoto("")
                .bussAuthVld("sdfds")
                .build();

        Base64FieldValueConvert convert = new Base64FieldValueConvert();
        convert.handlerType(MybankMchDetailWithoutBankCardUpdate.class);
        System.out.println(convert.toApiString(bankCardUpdate));
    }
}
