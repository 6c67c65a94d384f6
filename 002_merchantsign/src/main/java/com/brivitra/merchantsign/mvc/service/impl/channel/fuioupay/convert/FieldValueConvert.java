/*
 * Copies values from a form-field map, keyed by custom code, into the FshowsApi-annotated fields
 * of an object whose class carries FieldValueBean. The public entry first checks that class
 * annotation and throws BaseException without it, then walks only the object's own declared
 * fields, so inherited fields stay unset. STRING fields take the mapped value as is, while DATE
 * fields pass it through FuiouFromDataUtil.stampToDate and a control field can replace the result.
 * Codes missing from the map leave their field untouched.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.convert;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueBean;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils.FuiouFromDataUtil;
import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * @Description 依据五合一接口支付字段报文 ，用于转换不同域的域值，适用于同种数据的映射关系
 * 如：接口的date {@link FshowsApi.ValueType#DATE} 与 FormDate的报文每日期数据条目的映射
 */
public class FieldValueConvert {

    /**
     * Only this exact lowercase text in the control field marks a date as long-term.
     */
    private static final String TRUE = "true";

    /**
     * Fails with BaseException unless the object's class carries FieldValueBean; fills the
     * object's own fields in place and returns that same object.
     */
    public static Object getJsonFromFormDataMap(Map<String, FormFieldDataDTO> fieldDataMap, Object object) {
        isObjectSupportAnnotation(object, FieldValueBean.class);
        return getObjectFromFormDataMap(object, fieldDataMap);
    }

    private static Object getObjectFromFormDataMap(Object target, Map<String, FormFieldDataDTO> fieldDataMap) {
        Field[] fields = target.getClass().getDeclaredFields();
        // Annotated fields whose type is neither STRING nor DATE match no branch below and are
        // skipped.
        Stream.of(fields).filter(f -> f.isAnnotationPresent(FshowsApi.class)).forEach(f -> {
            FshowsApi ano = f.getDeclaredAnnotation(FshowsApi.class);
            if (FshowsApi.ValueType.STRING == ano.type()) {
                try {
                    if (fieldDataMap.get(ano.customCode()) != null) {
                        FieldUtils.writeField(f, target, fieldDataMap.get(ano.customCode()).getValue(), true);
                    }
                } catch (IllegalAccessException e) {
                    // A failed write is only printed, so the loop goes on and this field keeps its
                    // old value.
                    e.printStackTrace();
                }
            } else if (FshowsApi.ValueType.DATE == ano.type()) {
                try {
                    if (fieldDataMap.get(ano.customCode()) != null) {
                        String initValue = fieldDataMap.get(ano.customCode()).getValue();
                        String isLong = "false";
                        // 控制字段为 "true" 时视为长期有效
                        if (!StringUtils.isEmpty(ano.controlCustomCode()) && fieldDataMap.get(ano.controlCustomCode()) != null) {
                            isLong = fieldDataMap.get(ano.controlCustomCode()).getValue();
                        }
                        String resultValue = FuiouFromDataUtil.stampToDate(initValue);
                        // The long-term value overrides any converted result.
                        if (TRUE.equals(isLong)) {
                            resultValue = "20991231";
                        }
                        // Runs after the override, so it only applies when conversion gives null
                        // or empty and the date is not long-term.
                        if (StringUtils.isEmpty(resultValue)) {
                            resultValue = "19000101";
                        }
                        FieldUtils.writeField(f, target, resultValue, true);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });
        return target;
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
