/*
 * Fills the fields of an annotated object from a map of form field values, using reflection. The
 * entry point requires the object's class to carry JsonFromFormData and throws BaseException if it
 * does not. It then visits each declared field that carries JsonParamFromFormData. STRING fields
 * take the value stored under the annotation's customCode. HAND_CLASS fields get a new instance of
 * the annotation's handClazz, which must carry HandClazzFromFormData and is filled recursively
 * from the same map. The caller's object is filled in place and then returned.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.convert;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.HandClazzFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonParamFromFormData;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.lang3.reflect.FieldUtils;

public class ParamReflectFormDataConvert {

    /**
     * 获取映射json的object
     * @param fieldDataMap
     * @param object
     * @return
     */
    public static Object getJsonFromFormDataMap(Map<String, FormFieldDataDTO> fieldDataMap, Object object){
        // 判断作用于类是否支持
        isObjectSupportAnnotation(object, JsonFromFormData.class);
        return getObjectFromFormDataMap(object, fieldDataMap);
    }

    /**
     * 获得object对象（反射）
     * 对FormData数据进行替换
     * fieldDataMap 表单数据
     * object       json类相关信息
     * @return
     */
    private static Object getObjectFromFormDataMap(Object object, Map<String, FormFieldDataDTO> fieldDataMap){
        // getDeclaredFields skips inherited fields, so annotated fields on a superclass are never
        // filled.
        Field[] fields = object.getClass().getDeclaredFields();
        Stream.of(fields)
                .filter(f -> f.isAnnotationPresent(JsonParamFromFormData.class))
                .forEach(f -> {
                    JsonParamFromFormData ano = f.getDeclaredAnnotation(JsonParamFromFormData.class);
                    if (JsonParamFromFormData.ValueType.STRING == ano.type()) {
                        try {
                            // A missing key leaves the field as it is, so values set before
                            // conversion survive. A present entry with a null value writes null.
                            if (fieldDataMap.get(ano.customCode()) != null) {
                                // Passing true forces access, so private fields can be written.
                                FieldUtils.writeField(f, object, fieldDataMap.get(ano.customCode()).getValue(), true);
                            }
                        } catch (IllegalAccessException e) {
                            // An access error is printed and only this field is skipped; the
                            // stream goes on with the next field.
                            e.printStackTrace();
                        }
                    } else if (JsonParamFromFormData.ValueType.HAND_CLASS == ano.type()) {
                        Class jsonStringClazz = ano.handClazz();
                        isClazzSupportAnnotation(jsonStringClazz, HandClazzFromFormData.class);
                        try {
                            // newInstance needs an accessible no-arg constructor on handClazz.
                            Object obj = jsonStringClazz.newInstance();
                            // The nested object reads the same map, so its customCodes share one
                            // key space with the outer object.
                            obj = getObjectFromFormDataMap(obj, fieldDataMap);
                            // A String field receives the nested object serialized to JSON text by
                            // fastjson. Any other field type receives the object itself.
                            if (f.getType() == String.class) {
                                FieldUtils.writeField(f, object, JSON.toJSONString(obj), true);
                            } else {
                                FieldUtils.writeField(f, object, obj, true);
                            }
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
        return object;
    }

    private static void isObjectSupportAnnotation(Object obj, Class annotationClazz) {
        Class clazz = obj.getClass();
        isClazzSupportAnnotation(clazz, annotationClazz);
    }

    private static void isClazzSupportAnnotation(Class clazz, Class annotationClazz) {
        if (!clazz.isAnnotationPresent(annotationClazz)) {
            throw new BaseException("该对象类不支持与FormData数据作转换！需满足" + annotationClazz.getSimpleName() + "注解类型");
        }
    }
}
