/*
 * Turns a request or response object into a sorted map of its String fields and hands it to
 * UnionpaySignUtil for signing or verification. Fields come from the class and every superclass
 * below Object. Static and transient fields are skipped, as are uploadFile, signature and any
 * field holding null. validate reads the signature field separately and rejects a null one before
 * checking.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.unionpay;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang.NullArgumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

public final class UnionpaySignaturesUtils {

    private static final Logger log = LoggerFactory.getLogger(UnionpaySignaturesUtils.class);


    /**
     * 签名
     *
     * @param paramObject
     * @param privateKey
     * @return
     */
    public static String sign(Object paramObject, String privateKey) {

        //获取除signature以外的参数
        Map paramMap = buildPedingFieldSortedMap(paramObject);

        // The map is already sorted and filtered; UnionpaySignUtil copies it and removes its own
        // excluded names before hashing.
        return UnionpaySignUtil.getSignParamByPrivateKey(privateKey, paramMap);

    }

    /**
     * 验签
     *
     * @param responseObject
     * @param publicKey
     * @return
     */
    public static boolean validate(Object responseObject, String publicKey) throws IllegalArgumentException, NullArgumentException {
        //获取除signature以外的参数
        Map responseMap = buildPedingFieldSortedMap(responseObject);
        String signature = null;
        try {
            // findField also searches superclasses for the signature field.
            Field signatureField = ReflectionUtils.findField(responseObject.getClass(), "signature");
            signatureField.setAccessible(true);
            signature = (String) signatureField.get(responseObject);
        } catch (IllegalAccessException e) {
            log.error(e.getMessage(), e);
            throw new IllegalArgumentException("验参参数定义有误", e);
        }
        // A response without a signature is rejected with NullArgumentException rather than
        // reported as false.
        if (null == signature) {
            throw new NullArgumentException("signature为空");
        }

        return UnionpaySignUtil.verifySignByPublick(signature, publicKey, responseMap);

    }

    /**
     * 获取对象中除signature以外的有内容属性值，按属性名排序返回
     *
     * @param obj
     * @return
     */
    private static SortedMap<String, String> buildPedingFieldSortedMap(Object obj) {
        //将Object对象中成员排序
        SortedMap<String, String> pendingFieldMap = new TreeMap<>(String::compareTo);
        // String::compareTo sorts by UTF-16 code unit, so uppercase names come first: "Zeta" sorts
        // before "alpha".
        List<Field> fields = getAllFields(obj.getClass());
        // Subclass fields come before superclass fields. If both declare the same name, the
        // superclass value is put later and replaces the subclass one.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String paramName = field.getName();
                // uploadFile is skipped before its value is read, so a file value never reaches
                // the String cast.
                if (paramName.equals(UnionpaySignUtil.FIELD_NAME_UPLOADFILE)) {
                    continue;
                }
                // Every other field value must be a String or null, because convertToString only
                // casts and does no conversion.
                String paramValue = convertToString(field.get(obj));
                //排除signature，只使用name与value拼接
                if (!"signature".equals(paramName)) {
                    // Null values are left out of the map entirely, so they take no part in the
                    // signed content.
                    if (null != paramValue) {
                        pendingFieldMap.put(paramName, paramValue);
                    }
                }
            } catch (IllegalAccessException e) {
                log.error(e.getMessage(), e);
            }

        }
        return pendingFieldMap;
    }


    /**
     * 属性值默认按String处理
     *
     * @param obj
     * @return
     */
    private static String convertToString(Object obj) {
        return (String) obj;
    }


    /**
     * 将map转换成 name1=value1&name2=value2...&nameN=valueN格式
     *
     * @param fieldMap
     * @return
     */
    private static String buildPendingString(Map<String, String> fieldMap) {
        // Joins entries in the map's iteration order, with & between them and none before the
        // first: {a=1, b=2} gives "a=1&b=2".
        StringBuilder pendingStrBuilder = new StringBuilder();
        boolean firstFlag = true;
        for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
            if (!firstFlag) {
                pendingStrBuilder.append("&");
            } else {
                firstFlag = false;
            }
            pendingStrBuilder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return pendingStrBuilder.toString();
    }

    private static List<Field> getAllFields(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        List<Field> fieldList = new LinkedList<>();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            /* 排除修饰符为Static和Transient的 */
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                // Transient fields are excluded as well as static ones, unlike postFile's field
                // scan, which skips only static fields.
                fieldList.add(field);
            }
        }

        Class<?> superClass = clazz.getSuperclass();

        // Recursion stops at Object, so Object's own members are never collected.
        if (superClass.equals(Object.class)) {
            return fieldList;
        }

        fieldList.addAll(getAllFields(superClass));
        return fieldList;
    }
}
