/*
 * Signs Fuiou onboarding requests. A request object is turned into wire-name/value pairs by
 * reflection, or a map is used as given. PayUtils.signContent builds the sorted k=v string, &key=
 * plus the ISV sign key is appended, and the GBK bytes are MD5-hashed. For example, ins_cd=I1,
 * mchnt_cd=M1 and a null field give ins_cd=I1&mchnt_cd=M1&key=<sign key> before hashing.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config.Const;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 富友进件接口签名：除sign外的非空字段按报文名称排序拼成 k=v&k=v，末尾加 &key=签名密钥，取MD5（小写十六进制）
 */
public class FuiouSignUtil {

    /**
     * @param req 请求对象（报文名称取 XmlElement 或 SerializedName，否则为字段名）或已是报文名称的 Map
     */
    @SuppressWarnings("unchecked")
    public static String getSign(Object req, FuiouPayIsv isv) {
        // A map is taken as already keyed by wire names and is not converted.
        Map<String, String> params = req instanceof Map ? (Map<String, String>) req : toParams(req);
        try {
            return DigestUtils.md5Hex((PayUtils.signContent(params) + "&key=" + isv.getSignKey()).getBytes(Const.charset));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> toParams(Object req) {
        Map<String, String> params = new HashMap<>();
        // Reads only fields declared on the request's own class, not inherited ones, and skips
        // static fields.
        for (Field f : req.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            String name = f.getName();
            XmlElement xml = f.getAnnotation(XmlElement.class);
            SerializedName json = f.getAnnotation(SerializedName.class);
            // The wire name comes from XmlElement when it names the element (##default means
            // unnamed), otherwise from SerializedName, otherwise from the Java field name.
            if (xml != null && !"##default".equals(xml.name())) {
                name = xml.name();
            } else if (json != null) {
                name = json.value();
            }
            try {
                f.setAccessible(true);
                Object value = f.get(req);
                // Null values are kept here and dropped later by signContent, along with empty
                // strings.
                params.put(name, value == null ? null : value.toString());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return params;
    }
}
