/*
 * Converts a List<T> field to and from a comma-separated string by applying an element converter
 * to each item. handlerType records the element class T; toObj and toApiString then ask each inner
 * converter, in list order, whether it accepts T, and use the first that does. The inner
 * converters also store the type they were last asked about, so the check is repeated for each
 * element right before it is converted. This instance must be configured by handlerType before
 * either method is used.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.FieldValueConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankMccEnum;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankSexEnum;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

@NotThreadSafe
public class ListFieldValueConvert implements FieldValueConvert {
    private Class clazz;
    private List<FieldValueConvert> beanFieldValueConverts;

    /**
     * Default element converters are enum first, then String; a List whose element type neither
     * one accepts converts to nothing.
     */
    public ListFieldValueConvert() {
        List<FieldValueConvert> beanFieldValueConverts = new ArrayList<>(8);
        beanFieldValueConverts.add(new EnumFieldValueConvert());
        beanFieldValueConverts.add(new StringFieldValueConvert());
        this.beanFieldValueConverts = beanFieldValueConverts;
    }

    /**
     * The supplied list must be non-empty, otherwise Spring's Assert throws
     * IllegalArgumentException; it is stored as given, not copied.
     */
    public ListFieldValueConvert(List<FieldValueConvert> beanFieldValueConverts) {
        Assert.notEmpty(beanFieldValueConverts, "beanFormDataConverts不能是空的");
        this.beanFieldValueConverts = beanFieldValueConverts;
    }

    /**
     * 接口api只能是List<T>
     */
    @Override
    public boolean handlerType(Type type) {
        // Any List with a concrete element class is accepted, so when placed ahead of
        // ListBase64FieldValueConvert it also accepts List<MybankFeeParam>.
        if (type instanceof ParameterizedType) {
            ParameterizedType ptype = (ParameterizedType) type;
            if (List.class.isAssignableFrom((Class) ptype.getRawType())) {
                Class innerClass = (Class) ptype.getActualTypeArguments()[0];
                if (innerClass != null) {
                    this.clazz = innerClass;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List toObj(String fieldValue) {
        if (StringUtils.isNotBlank(fieldValue)) {
            // StringUtils.split drops empty tokens, so "M,,F" gives two items. Example: for
            // List<MybankSexEnum>, "M,F" passes each token to the enum converter's of method. A
            // token that no converter accepts, or that converts to null, is dropped.
            String[] values = StringUtils.split(fieldValue, ",");
            return Stream.of(values)
                    .map(v -> {
                            for (FieldValueConvert convert : beanFieldValueConverts) {
                                 if (convert.handlerType(clazz)) {
                                     return convert.toObj(v);
                                 }
                            }
                            return null;
                    }).filter(e -> e != null)
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public String toApiString(Object obj) {
        if (null == obj) {
            return "";
        }

        // Nulls are skipped, each element uses the first converter that accepts it, blank results
        // are removed, and the rest are joined with commas, so an empty list gives an empty
        // string. Example: four MybankMccEnum constants give their four value fields joined by
        // three commas.
        Object collect = ((List<Object>) obj)
                .stream()
                .filter(e -> null != e)
                .flatMap(
                    e -> {
                        for (FieldValueConvert convert : beanFieldValueConverts) {
                            if (convert.handlerType(clazz)) {
                                return Stream.of(convert.toApiString(e));
                            }
                        }
                        return Stream.of("");
                    }
                )
                .filter(e -> StringUtils.isNotBlank(e))
                .collect(Collectors.joining(","));
        return (String) collect;
    }

    public static void main(String[] args) {
        ListFieldValueConvert listFieldValueConvert = new ListFieldValueConvert(Arrays.asList(new EnumFieldValueConvert()));
        listFieldValueConvert.handlerType(new TypeReference<List<MybankSexEnum>>() {}.getType());
        List list = listFieldValueConvert.toObj("M,F");
        System.out.println(JSON.toJSONString(list));

        listFieldValueConvert.handlerType(new TypeReference<List<MybankMccEnum>>() {}.getType());
        ArrayList<MybankMccEnum> mccEnums = new ArrayList<>();
        Collections.addAll(mccEnums,MybankMccEnum.CATE,MybankMccEnum.GOVERNMENT,MybankMccEnum.EDUCATION,MybankMccEnum.SHOPPING);
        System.out.println(listFieldValueConvert.toApiString(mccEnums));
    }
}
