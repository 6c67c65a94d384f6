package com.brivitra.merchantsign.base.component;

import com.brivitra.merchantsign.common.SerializationUtils;
import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.MybankIsv;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 网商银行相关配置
 **/
@Configuration
public class MybankConfig {

    /**
     * These are static copies of the injected values, readable by classes outside Spring; they
     * stay null until post has run.
     */
    private static String REQ_URL;  // 网商 xml 接口 URL
    private static String UPLOAD_URL;  // 网商图片上传 URL
    private static String TEST_ISV;  // 手动调试用的 isv(ms_isv_sign.data 的 json)

    @Value("${mybank.req.url}")
    private String reqUrl;
    @Value("${mybank.upload.url}")
    private String uploadUrl;
    @Value("${mybank.test.isv:}")
    private String testIsv;

    /**
     * Copies the injected properties into static fields for the request classes, which are not
     * beans.
     */
    @PostConstruct //全局静态方法初始化
    public void post() {
        // The writes happen under the class lock, so the three statics are set together.
        synchronized (MybankConfig.class) {
            REQ_URL = reqUrl;
            UPLOAD_URL = uploadUrl;
            TEST_ISV = testIsv;
        }
    }

    public static String getReqUrl() {
        return REQ_URL;
    }

    public static String getUploadUrl() {
        return UPLOAD_URL;
    }

    /**
     * The ISV of the manual main() runs, from the optional setting mybank.test.isv; null when
     * it is not set.
     */
    public static MybankIsv getTestMybankIsv() {
        // The JSON is parsed again on every call and is never cached.
        return StringUtils.isBlank(TEST_ISV) ? null : SerializationUtils.readBeanFromJson(TEST_ISV, MybankIsv.class);
    }
}
