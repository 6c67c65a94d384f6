/*
 * Copies the Fuiou onboarding and payment URLs from Spring properties into static fields. Static
 * callers, such as the sign service's request helpers, can then read them without injection.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 富友接口地址，取自配置 fuiou.api.url（进件接口）与 fuiou.pay.url（支付接口）
 */
@Configuration
public class FuiouConstant {

    private static final Logger log = LoggerFactory.getLogger(FuiouConstant.class);

    @Value("${fuiou.api.url}")
    public String apiUrl;

    @Value("${fuiou.pay.url}")
    public String payApiUrl;

    /**
     * 进件接口地址，请求时拼接 ?action=
     */
    public static String API_URL;

    /**
     * 支付接口地址，请求时拼接方法名，如 /wxPreCreate
     */
    public static String PAY_API_URL;

    /**
     * The static URLs stay null until Spring runs this hook, so any static read before this bean
     * is built sees null.
     */
    @PostConstruct
    public void post() {
        synchronized (FuiouConstant.class) {
            log.info("初始化富友配置信息，apiUrl={}，payApiUrl={}", apiUrl, payApiUrl);
            API_URL = apiUrl;
            PAY_API_URL = payApiUrl;
        }
    }
}
