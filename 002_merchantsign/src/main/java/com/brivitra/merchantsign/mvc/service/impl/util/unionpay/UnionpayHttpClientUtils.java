/*
 * Sends signed requests over HTTP and returns verified response beans. post and postFile first
 * fill fields derived from the unionPayIsv argument and, if it is still empty, the signature
 * field. post then sends the object as JSON. postFile sends every non-null field as a multipart
 * part, writing byte[] fields to temporary files first. Both end in doPostAndResolveResult, which
 * posts with 15-second timeouts, parses the JSON body into the requested type and checks its
 * signature when respSuccess reports success.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.unionpay;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.HttpMinimalUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.UnionpayIsv;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.convert.UnionpayParamConvert;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp.UnionpayBaseResp;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.ReflectionUtils;

public final class UnionpayHttpClientUtils {


    private static final Logger log = LoggerFactory.getLogger(UnionpayHttpClientUtils.class);

    public static final String DEFAULT_CHARSET = "utf-8";
    public static final String DEFAULT_CONTENT_TYPE = "application/json;charset=UTF-8";
    public static final String FILE_CONTENT_TYPE = "multipart/form-data";

    /**
     * Shared by all threads. SimpleDateFormat is not thread-safe, so postFile formats only inside
     * a block synchronized on this object.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    /**
     * Last millisecond used for a temp-file name; it is read and written only under the sdf lock.
     */
    private static long lastTempStamp;
    /**
     * Temp files go to the JVM temp directory; separator joins it to the file name when the
     * directory lacks a trailing separator.
     */
    public static String tmpdir = System.getProperty("java.io.tmpdir");
    public static String separator = System.getProperty("file.separator");

    /**
     * 通过HttpClient来请求云闪付
     *
     * @param url
     * @param param
     * @param fileName
     * @param unionPayIsv
     * @param responseClazz
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T extends UnionpayBaseResp> T postFile(String url, Object param, String fileName, UnionpayIsv unionPayIsv, Class<T> responseClazz) {
        //赋值除signature以外的参数
        UnionpayParamConvert.setParamValueByIsv(param, unionPayIsv, "serProvId");
        //赋值signature属性
        setSignature(param, unionPayIsv);

        //用来存放表单
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Parts are encoded as UTF-8 in browser-compatible mode, and the multipart/form-data
        // content type carries a UTF-8 charset.
        Charset charset = Charset.forName(DEFAULT_CHARSET);
        builder.setCharset(charset);
        builder.setContentType(ContentType.create(FILE_CONTENT_TYPE, Consts.UTF_8));
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        //拼装表单内容和文件
        Field[] fields = param.getClass().getDeclaredFields();
        // Adds the fields of every superclass below Object after the class's own fields, so
        // inherited request fields are sent too.
        fields = getSuperClassFields(fields, param.getClass());
        File fileOut = null;
        T resp = null;
        try {
            for (Field f : fields) {
                String tempFilePath = null;
                // Static fields are skipped because they are not per-request data.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                // byte[] values become file parts. Any other non-null value is sent as its
                // String.valueOf text, and null fields are omitted.
                if (f.get(param) instanceof byte[]) {
                    String stamp;
                    synchronized (sdf) {
                        // Forces strictly increasing stamps: two files requested in the same
                        // millisecond 1000 get 1000 and 1001, so their names differ even with the
                        // same fileName.
                        lastTempStamp = Math.max(System.currentTimeMillis(), lastTempStamp + 1);
                        stamp = sdf.format(new Date(lastTempStamp));
                    }
                    // For example, tmpdir "/tmp" with separator "/" gives
                    // "/tmp/<stamp>_<fileName>". A tmpdir already ending in "/" gets no extra
                    // separator.
                    tempFilePath = tmpdir + (tmpdir.endsWith(separator) ? "" : separator) + stamp + "_" + fileName;
                    log.info("UNIONPAY本次上传临时文件地址：" + tempFilePath);
                    fileOut = new File(tempFilePath);
                    FileCopyUtils.copy((byte[]) f.get(param), fileOut);
                    builder.addBinaryBody(f.getName(), fileOut);
                } else if (f.get(param) != null) {
                    builder.addTextBody(f.getName(), String.valueOf(f.get(param)));
                }
            }
            HttpEntity entity = builder.build();
            resp = doPostAndResolveResult(url, entity, unionPayIsv, responseClazz);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Any reflection, file or request failure is rethrown as a new BaseException carrying
            // only the message, including the BaseException from the response check.
            throw new BaseException(e.getMessage());
        } finally {
            // The file last assigned to fileOut is deleted whether the request succeeded or
            // failed.
            if (fileOut != null) {
                fileOut.delete();
            }
        }

        return resp;
    }

    /**
     * 通过HttpClient来请求云闪付
     *
     * @param url
     * @param param
     * @param unionPayIsv
     * @param responseClazz
     * @param <T>
     * @return
     */
    public static <T extends UnionpayBaseResp> T post(String url, Object param, UnionpayIsv unionPayIsv, Class<T> responseClazz) {
        //赋值除signature以外的参数
        UnionpayParamConvert.setParamValueByIsv(param, unionPayIsv, "serProvId");
        //赋值signature属性
        setSignature(param, unionPayIsv);

        //转成JSON
        String postData = JSON.toJSONString(param);
        // The signature is set before serialization, so the logged and posted JSON already
        // contains it.
        log.info("云闪付请求参数：{}", postData);
        //用来存放表单
        HttpEntity entity = new StringEntity(postData, DEFAULT_CHARSET);
        ((StringEntity) entity).setContentType(DEFAULT_CONTENT_TYPE);

        return doPostAndResolveResult(url, entity, unionPayIsv, responseClazz);
    }

    /**
     * 执行post请求并解析结果
     *
     * @param url
     * @param entity
     * @param unionPayIsv
     * @param responseClazz
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T extends UnionpayBaseResp> T doPostAndResolveResult(String url, HttpEntity entity, UnionpayIsv unionPayIsv, Class<T> responseClazz) {
        //发送post请求
        Exception postException = null;
        // A thrown post becomes a result with status 99, so it falls into the non-200 branch,
        // where the original exception is appended to the message.
        HttpMinimalUtils.RequestResult result;
        try {
            RequestConfig requestConfig = RequestConfig.custom()
                    // 设置连接超时时间(单位毫秒)
                    .setConnectTimeout(15000)
                    // 设置请求超时时间(单位毫秒)
                    .setConnectionRequestTimeout(15000)
                    // socket读写超时时间(单位毫秒)
                    .setSocketTimeout(15000)
                    .build();
            result = HttpMinimalUtils.post(url, entity, requestConfig);
        } catch (Exception e) {
            postException = e;
            result = new HttpMinimalUtils.RequestResult(false, 99, "未知错误");
        }
        if (HttpStatus.OK.value() == result.status) {
            T response = JSON.parseObject(result.content, responseClazz);
            if (response == null) {
                throw new BaseException("返回结果转换失败！");
            }

            // The signature is verified only when respSuccess is true. A response with a failure
            // status is returned without verification, while a failed verification throws.
            boolean validate = false;
            //取respCode值判断响应报文signature是否需要验签验证
            if (response.respSuccess()) {
                //验签
                validate = UnionpaySignaturesUtils.validate(response, unionPayIsv.getPublicKey());
                if (!validate) {
                    throw new BaseException("没有通过验签！");
                }
            }
            return response;
        } else {
            throw new BaseException("云闪付接口调用出错！status：" + result.status + " content：" + result.content + " Exception：" + postException);
        }

    }

    /**
     * 给signature赋值
     *
     * @param param
     * @param unionPayIsv
     */
    public static void setSignature(Object param, UnionpayIsv unionPayIsv) {
        // findField searches superclasses too. A non-null signature is left untouched, so repeated
        // calls sign only once. The signature is computed while the field is still null, and
        // access errors are only logged, leaving the field unset.
        try {
            Field signatureFiled = ReflectionUtils.findField(param.getClass(), "signature");
            if (null != signatureFiled) {
                signatureFiled.setAccessible(true);
                if (null == signatureFiled.get(param)) {
                    String signature = UnionpaySignaturesUtils.sign(param, unionPayIsv.getPrivateKey());
                    signatureFiled.set(param, signature);
                }
            }
        } catch (IllegalAccessException e) {
            log.error(e.getMessage(), e);
        }

    }

    /**
     * 获取所有父类的字段
     *
     * @param tableFields
     * @param clazz
     * @return
     */
    private static Field[] getSuperClassFields(Field[] tableFields, Class<?> clazz) {

        // Recursively appends each superclass's declared fields after those already collected and
        // stops at Object. For C extends B, the result is C's fields followed by B's. Static and
        // private fields are included, so callers must filter them.
        Class<?> superClazz = clazz.getSuperclass();

        if (superClazz.equals(Object.class)) {
            return tableFields;
        }

        Field[] tableSuperFields = superClazz.getDeclaredFields();
        Field[] c = new Field[tableFields.length + tableSuperFields.length];
        System.arraycopy(tableFields, 0, c, 0, tableFields.length);
        System.arraycopy(tableSuperFields, 0, c, tableFields.length, tableSuperFields.length);

        return getSuperClassFields(c, superClazz);
    }

}
