/*
 * Fills an API object's annotated fields from a map of form entries keyed by each field's
 * MybankApi name. putValue walks every form-data field and recurses into fields whose type carries
 * @FieldValueBean: it builds a fresh instance, fills it, and writes it onto the parent.
 * putUpdateValue does the same walk but first works out which nested bean types and special fields
 * the form touches and skips everything else, so fields absent from the form keep their current
 * values. Plain fields go through getAndPut, which picks a converter by the field's generic type,
 * while specialPut builds the fee list.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.formservice.mvc.service.dto.FormFieldDataDTO;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueBean;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankApi;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankFeeParam;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankFeeTypeEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankPayChannelEnum;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.springframework.util.CollectionUtils;

/**
 * 将表单数据 赋值到 MyBankApi 中
 */
public class MybankFormDataPut {
    private Map<String, FormFieldDataDTO> formDataMap;

    private Object target;

    private List<FieldValueConvert> fieldValueConvertList;

    public MybankFormDataPut(Map<String, FormFieldDataDTO> formDataMap, Object target) {
        // Both checks throw BaseException, so an instance always holds a non-empty map and a
        // target.
        if (CollectionUtils.isEmpty(formDataMap)) {
            throw new BaseException("", "表单数据不能为空");
        }

        if (null == target) {
            throw new BaseException("", "target不能为空");
        }

        this.formDataMap = formDataMap;
        this.target = target;

        // The enum and String converter instances are shared between the list converter and the
        // top-level list. Sharing works because each use calls handlerType again, which resets the
        // type they hold before toObj runs.
        fieldValueConvertList = new ArrayList<>();
        EnumFieldValueConvert enumFieldValueConvert = new EnumFieldValueConvert();
        StringFieldValueConvert stringFieldValueConvert = new StringFieldValueConvert();

        ArrayList<FieldValueConvert> fieldValueConvertArrayList = new ArrayList<>(8);
        fieldValueConvertArrayList.add(enumFieldValueConvert);
        fieldValueConvertArrayList.add(stringFieldValueConvert);
        fieldValueConvertList.add(new ListFieldValueConvert(fieldValueConvertArrayList));

        fieldValueConvertList.add(enumFieldValueConvert);
        fieldValueConvertList.add(stringFieldValueConvert);
    }

    public void putValue() {
        doPut(target);
    }

    public void putUpdateValue() {

        // Both sets are derived from the keys of the form map before the walk starts, and they
        // decide which parts of the target doPut may touch.
        Set<String> beans = getBeans();
        Set<String> specialPuts = getSpecialPuts();
        doPut(target, beans, specialPuts);
    }

    private void doPut(Object object) {
        // Only fields declared directly on the object's class are visited, not inherited ones, and
        // only those marked MybankApi with isFormData true are filled.
        Field[] fields = object.getClass().getDeclaredFields();
        Stream.of(fields).filter(e -> null != e.getDeclaredAnnotation(MybankApi.class))
                .forEach(
                        e -> {
                            MybankApi api = e.getDeclaredAnnotation(MybankApi.class);
                            if (!api.isFormData()) {
                                return;
                            }

                            // specialPut is asked first for every field and returns true only for
                            // the field named FeeParamList. That field is then never passed to the
                            // generic converters, even when no fee was written.
                            if (specialPut(object, e, api)) {
                                return;
                            }
                            FieldValueBean fieldValueBean = e.getType().getAnnotation(FieldValueBean.class);
                            // A nested bean is always replaced by a new instance made with its
                            // no-argument constructor, so values already set on the old instance
                            // are lost; a failed instantiation leaves the field as it was.
                            if (fieldValueBean != null) {
                                try {
                                    Object fieldObj = e.getType().newInstance();
                                    doPut(fieldObj);
                                    writeFieldValue(object, e, fieldObj);
                                } catch (InstantiationException e1) {
                                    e1.printStackTrace();
                                } catch (IllegalAccessException e1) {
                                    e1.printStackTrace();
                                }

                            } else {
                                getAndPut(object, e, api.name());
                            }
                        }
                );
    }

    /**
     * 只更新 有集合里面有的值
     */
    private void doPut(Object object, Set<String> beans, Set<String> specialPuts) {
        Field[] fields = object.getClass().getDeclaredFields();
        Stream.of(fields).filter(e -> null != e.getDeclaredAnnotation(MybankApi.class))
                .forEach(
                        e -> {
                            MybankApi api = e.getDeclaredAnnotation(MybankApi.class);
                            if (!api.isFormData()) {
                                return;
                            }

                            // Unlike the full walk, specialPut runs only for names in specialPuts;
                            // if FeeParamList is absent there, that field falls through to the
                            // generic path below.
                            if (null != specialPuts && specialPuts.contains(api.name())) {
                                if (specialPut(object, e, api)) {
                                    return;
                                }
                            }

                            FieldValueBean fieldValueBean = e.getType().getAnnotation(FieldValueBean.class);
                            if (fieldValueBean != null) {
                                // Bean class names come from getBeans, which scans only the
                                // target's own fields, so a bean type nested deeper is filled here
                                // only when the same class also appears directly on the target.
                                if (null != beans && beans.contains(e.getType().getName())) {
                                    try {
                                        Object fieldObj = e.getType().newInstance();
                                        doPut(fieldObj, beans, specialPuts);
                                        writeFieldValue(object, e, fieldObj);
                                    } catch (InstantiationException e1) {
                                        e1.printStackTrace();
                                    } catch (IllegalAccessException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else if (formDataMap.containsKey(api.name())) {
                                // Reached only when the form has a key for this field's name;
                                // fields without one keep their current value.
                                getAndPut(object, e, api.name());
                            }
                        }
                );
    }

    private void getAndPut(Object object, Field e, String customCode) {
        FormFieldDataDTO formFieldDataDTO = formDataMap.get(customCode);
        if (formFieldDataDTO == null) {
            return;
        }

        // Only the first converter that accepts the field's generic type is tried. If it yields
        // null, for example for a blank enum value, the loop still stops and the field is left
        // unchanged.
        for (FieldValueConvert toObj : fieldValueConvertList) {
            if (!toObj.handlerType(e.getGenericType())) {
                continue;
            }

            Object value = toObj.toObj(formFieldDataDTO.getValue());
            if (value != null) {
                writeFieldValue(object, e, value);
            }
            break;
        }
    }

    private void writeFieldValue(Object object, Field e, Object value) {
        try {
            // Forced access lets private fields be written; an access failure is printed and the
            // field keeps its old value.
            FieldUtils.writeField(e, object, value, true);
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
    }

    private boolean specialPut(Object object, Field field, MybankApi api) {
        // Returning true for FeeParamList, even with no fee present, tells both walks the field is
        // handled. Example: a form with only AliFee set to 0.003 writes a one-element list holding
        // Ali, T1, 0.003.
        if ("FeeParamList".equals(api.name())) {
            // A fee is added only when its key, WeChatFee or AliFee, is present in the form.
            FormFieldDataDTO weChatFee = formDataMap.get("WeChatFee");
            FormFieldDataDTO aliFee = formDataMap.get("AliFee");

            ArrayList<MybankFeeParam> mybankFeeParams = new ArrayList<>(8);
            // The fee list holds WX before Ali, both with fee type T1.
            if (weChatFee != null) {
                mybankFeeParams.add(new MybankFeeParam(MybankPayChannelEnum.WX, MybankFeeTypeEnum.T1, weChatFee.getValue()));
            }
            if (aliFee != null) {
                mybankFeeParams.add(new MybankFeeParam(MybankPayChannelEnum.Ali, MybankFeeTypeEnum.T1, aliFee.getValue()));
            }
            if (!mybankFeeParams.isEmpty()) {
                writeFieldValue(object,field,mybankFeeParams);
            }
            return true;
        }
        return false;
    }
    /**
     *  获取 表单数据中的类
     */
    private Set<String> getBeans() {
        // Maps each @FieldValueBean field type on the target to the MybankApi names declared on
        // it, then marks a type when any form key matches one of those names.
        Set<String> beans = new HashSet<>();
        Field[] fields = target.getClass().getDeclaredFields();
        Map<String, List<String>> beanMap = new HashMap<>();
        Stream.of(fields).filter(e -> null != e.getDeclaredAnnotation(MybankApi.class))
                .forEach(
                        e -> {
                            FieldValueBean fieldValueBean = e.getType().getAnnotation(FieldValueBean.class);
                            if (fieldValueBean != null) {
                                try {
                                    Object fieldObj = e.getType().newInstance();
                                    List<String> beanFields = getBeanFields(fieldObj);
                                    beanMap.put(e.getType().getName(), beanFields);
                                } catch (InstantiationException e1) {
                                    e1.printStackTrace();
                                } catch (IllegalAccessException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                );

        // Each form key adds at most one new bean type, because types already added are skipped
        // and the scan stops at the first match. A name shared by two types may therefore mark
        // only one of them, depending on HashMap iteration order.
        for (String key : formDataMap.keySet()) {
            for (Map.Entry<String, List<String>> entry : beanMap.entrySet()) {
                if (beans.contains(entry.getKey())) {
                    continue;
                }
                List<String> entryFields = entry.getValue();
                if (entryFields.contains(key)) {
                    beans.add(entry.getKey());
                    break;
                }
            }
        }
        return beans;
    }

    private List<String> getBeanFields(Object object) {
        // Every MybankApi name is collected, including fields whose isFormData is false, so such
        // names can also mark a bean for update.
        Field[] fields = object.getClass().getDeclaredFields();
        List<String> fieldNames = new ArrayList<>();
        Stream.of(fields).filter(e -> null != e.getDeclaredAnnotation(MybankApi.class))
                .forEach(
                        e -> {
                            MybankApi api = e.getDeclaredAnnotation(MybankApi.class);
                            fieldNames.add(api.name());

                        }
                );
        return fieldNames;
    }

    /**
     *  特殊处理的 集合
     */
    private Set<String> getSpecialPuts() {
        Set<String> set = new HashSet<>();
        // Either fee key alone turns on the fee list, which then holds only the fees present.
        if (formDataMap.containsKey("WeChatFee") || formDataMap.containsKey("AliFee")) {
            set.add("FeeParamList");
        }
        return set;
    }


}
