/*
 * Copies changed form values into the fields of an object that carry FuiouFieldUpdate, matching
 * each field to a form entry by the annotation's customCode. The object is changed in place and
 * returned, or null is returned when no entry differs. The private helpers throw BaseException
 * when a class lacks a given annotation.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.convert;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.annotation.FuiouFieldUpdate;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import org.apache.commons.lang3.reflect.FieldUtils;

public class FieldUpdateConvert {

    /**
     * 将FormDataDTO中有变更的值写入对象中带FuiouFieldUpdate注解的字段，无任何变更时返回null
     */
    public static Object getObjectFromFormDataMap(Object object, Map<String,FormFieldDataDTO> originFieldDataMap,Map<String,FormFieldDataDTO> updateFieldDataMap) {

        // Only fields declared on the object's own class are seen; inherited fields are not.
        Field[] fields = object.getClass().getDeclaredFields();

        AtomicBoolean isAnyUpdate =  new AtomicBoolean(false);

        Stream.of(fields)
                .filter(f -> f.isAnnotationPresent(FuiouFieldUpdate.class))
                .forEach(f -> {
                    FuiouFieldUpdate ano = f.getDeclaredAnnotation(FuiouFieldUpdate.class);
                    if(ano.isUpdate()) {
                        try {
                            if (updateFieldDataMap.get(ano.customCode()) != null) {
                                // Compares whole FormFieldDataDTO entries with equals. A code
                                // missing from the origin map compares against null, so it counts
                                // as a change.
                                if (!updateFieldDataMap.get(ano.customCode()).equals(originFieldDataMap.get(ano.customCode()))) {
                                    isAnyUpdate.set(true);
                                    // Passing true allows private fields to be written.
                                    FieldUtils.writeField(f, object, updateFieldDataMap.get(ano.customCode()).getValue(), true);
                                }
                            }
                        } catch (IllegalAccessException e) {
                            // A failed write is only printed, but the flag was already set above.
                            e.printStackTrace();
                        }
                    }

        });

        if(isAnyUpdate.get() == false) {
            return null;
        }

        return object;

    }




    private static void isObjectSupportAnnotation(Object obj, Class annotationClazz) {

        Class clazz = obj.getClass();
        isClazzSupportAnnotation(clazz, annotationClazz);
    }

    private static void isClazzSupportAnnotation(Class clazz,Class annotationClazz) {

        if (!clazz.isAnnotationPresent(annotationClazz)) {
            // Thrown when the class lacks the annotation.
            throw new BaseException("该对象类不支持与FormData数据作转换！需满足" + annotationClazz.getSimpleName() + "注解类型");
        }
    }

}
