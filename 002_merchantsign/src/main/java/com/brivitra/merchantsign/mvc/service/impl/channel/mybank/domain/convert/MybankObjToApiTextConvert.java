/*
 * Writes an API object's annotated fields as child elements of a dom4j element, each named by the
 * field's MybankApi name and holding the converted text. doConvertAndSet runs every converter in
 * fieldValueConvertList against each field's generic type, and each converter that accepts the
 * type turns the field value into a string. Null field values and blank strings produce no
 * element.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert;

import com.brivitra.merchantsign.common.ReflexUtils;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;
import org.springframework.util.Assert;

/**
 * 将接口的对象 转换成 xml 元素的值
 */
public class MybankObjToApiTextConvert {
    private Element element;
    private Object target;
    private List<FieldValueConvert> fieldValueConvertList;

    public MybankObjToApiTextConvert(Element element, Object target) {
        Assert.notNull(element, "element can not be null");
        Assert.notNull(target, "target can not be null");
        this.element = element;
        this.target = target;
        // The order is list, fee-list Base64, enum, object Base64, then String; the list converter
        // accepts every List<T> before the fee-list converter is reached.
        fieldValueConvertList = new ArrayList<>();

        EnumFieldValueConvert enumFieldValueConvert = new EnumFieldValueConvert();
        StringFieldValueConvert stringFieldValueConvert = new StringFieldValueConvert();
        Base64FieldValueConvert base64FieldValueConvert = new Base64FieldValueConvert();

        ArrayList<FieldValueConvert> fieldValueConvertArrayList = new ArrayList<>(8);
        fieldValueConvertArrayList.add(enumFieldValueConvert);
        fieldValueConvertArrayList.add(stringFieldValueConvert);
        fieldValueConvertList.add(new ListFieldValueConvert(fieldValueConvertArrayList));
        fieldValueConvertList.add(new ListBase64FieldValueConvert());

        fieldValueConvertList.add(enumFieldValueConvert);
        fieldValueConvertList.add(base64FieldValueConvert);
        fieldValueConvertList.add(stringFieldValueConvert);
    }

    /**
     * The delegated constructor still checks element and target; the given list must be non-empty
     * and replaces the default list entirely.
     */
    public MybankObjToApiTextConvert(Element element, Object target, List<FieldValueConvert> fieldValueConvertList) {
        this(element, target);
        Assert.notEmpty(fieldValueConvertList, "fieldValueConvertList can not be empty");
        this.fieldValueConvertList = fieldValueConvertList;
    }

    public void doConvertAndSet() {

        Stream.of(target.getClass().getDeclaredFields())
                .filter(e -> null != e.getAnnotation(MybankApi.class))
                .forEach(f -> {
                    if (f != null) {
                        // The loop does not stop at the first accepting converter, so every
                        // matching one may add its own element. For a List<MybankFeeParam> field,
                        // the list converter accepts first, but neither enum nor String accepts
                        // the element type, so its result is empty and adds nothing;
                        // ListBase64FieldValueConvert then adds the only element.
                        for (FieldValueConvert convert : fieldValueConvertList) {
                            if (convert.handlerType(f.getGenericType())) {
                                Object fieldValue = ReflexUtils.getFieldValue(target, f, true);
                                if (fieldValue == null) {
                                    // This return ends the lambda for the current field only,
                                    // skipping that field's remaining converters.
                                    return;
                                }
                                String apiText = convert.toApiString(fieldValue);
                                if (StringUtils.isNotBlank(apiText)) {
                                    MybankApi mybankApi = f.getAnnotation(MybankApi.class);
                                    element
                                            .addElement(mybankApi.name())
                                            .setText(apiText);
                                }

                            }
                        }
                    }

                });
    }

    public List<FieldValueConvert> getFieldValueConvertList() {
        return fieldValueConvertList;
    }

    public void setFieldValueConvertList(List<FieldValueConvert> fieldValueConvertList) {
        this.fieldValueConvertList = fieldValueConvertList;
    }
}
