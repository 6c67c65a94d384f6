/*
 * Copies four injected property values into static fields once the bean is built. Code that is not
 * a Spring bean can then read the register, query and modify URLs and the callback URL.
 */
package com.brivitra.merchantsign.base.component;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 云闪付相关配置，启动时复制到静态字段，供静态方法读取
 */
@Configuration
public class UnionpayConfig {

    public static String MERCHANT_REGISTER_URL;  // 商户进件
    public static String MERCHANT_QUERY_URL;  // 商户查询
    public static String MERCHANT_MODIFY_URL;  // 商户修改
    /**
     * Unlike the three public URLs, the callback URL is private and is read only through
     * getMerchantRegisterBackUrl.
     */
    private static String MERCHANT_REGISTER_BACK_URL;  // 商户进件回调通知地址

    @Value("${unionpay.merchantRegister.url}")
    public String merchantRegisterUrl;
    @Value("${unionpay.merchantQuery.url}")
    public String merchantQueryUrl;
    @Value("${unionpay.merchantModify.url}")
    public String merchantModifyUrl;
    @Value("${unionpay.merchantRegister.backUrl}")
    public String merchantRegisterBackUrl;

    @PostConstruct
    public void post() {
        // All four statics stay null until this runs, so static readers must not use them before
        // the context has started.
        synchronized (UnionpayConfig.class) {
            MERCHANT_REGISTER_URL = merchantRegisterUrl;
            MERCHANT_QUERY_URL = merchantQueryUrl;
            MERCHANT_MODIFY_URL = merchantModifyUrl;
            MERCHANT_REGISTER_BACK_URL = merchantRegisterBackUrl;
        }
    }

    public static String getMerchantRegisterBackUrl() {
        return MERCHANT_REGISTER_BACK_URL;
    }
}
