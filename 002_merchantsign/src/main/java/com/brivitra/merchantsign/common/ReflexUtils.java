package com.brivitra.merchantsign.common;

import java.lang.reflect.Field;

import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * Java反射工具类
 *
 */
public final class ReflexUtils {

    /**
     * 私有构造器，主要用于工具类扩展外，防止通过new 进行初始化
     */
    private ReflexUtils() {

    }

    /**
     * 获取字段值，需导入Maven包：commons-lang3
     *
     * @param obj               字段所在的对象
     * @param f                 字段
     * @param forceAccess       是否跳过权限检查
     * @return Object           得到的字段值
     */
    public static Object getFieldValue(Object obj, Field f, boolean forceAccess) {
        try {
            // Returns null when access is denied, so null can mean either a failed read or a field
            // that really holds null.
            return FieldUtils.readField(f, obj, forceAccess);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置字段值，需导入Maven包：commons-lang3
     *
     * @param obj           字段所在的对象
     * @param f             字段
     * @param value         设置的值
     * @param forceAccess   是跳过权限检查
     */
    public static void setFieldValue(Object obj, Field f, Object value, boolean forceAccess) {
        try {
            // An IllegalAccessException is only printed, not rethrown, so the caller cannot tell
            // whether the write happened.
            FieldUtils.writeField(f, obj, value, forceAccess);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字段值，需导入Maven包：commons-lang3
     *
     * @param obj           字段所在的对象
     * @param fieldName     字段的名称
     * @param value         设置的值
     * @param forceAccess   是跳过权限检查
     */
    public static void setFieldValue(Object obj, String fieldName, Object value, boolean forceAccess) {
        try {
            // The field is looked up by name. An access failure is only printed, and the caller
            // cannot see it.
            FieldUtils.writeField(obj, fieldName, value, forceAccess);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
