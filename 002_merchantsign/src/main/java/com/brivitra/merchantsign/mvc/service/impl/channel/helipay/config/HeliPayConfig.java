/*
 * Spring configuration that binds six property values to instance fields and, once injection is
 * done, copies them into public static fields so code without access to the bean can read them.
 * The static fields stay null until this bean's post-construct method has run.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.config;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * 汇付支付相关配置
 **/
@Configuration
public class HeliPayConfig {

    /**
     * Static copies filled by post(); read them only after the Spring context has created this
     * bean.
     */
    public static String MERCHANT_ENTRY_URL;  // 商家入驻申请接口 URL
    public static String MERCHANT_AGREEMENT_URL;  // 商家签订协议接口 URL
    public static String CREDENTIAL_UPLOAD_URL;  // 通用上传接口URL
    public static String MERCHANT_SIGNCONTRACT_URL;  // 电子签章的接口URL
    public static String WECHANT_APPID;  // APPId
    public static String WECHANT_PAYAUTH_PATH; // 支付授权目录，
    // 商家入驻
    @Value("${helipay.entry.url}")
    public String helipayEntryUrl;
    // 商家协议签署
    @Value("${helipay.agreement.url}")
    public String helipayAgreementUrl;
    // 机构通用上传
    @Value("${helipay.upload.url}")
    public String helipayUploadUrl;
    @Value("${helipay.signContract.url}")
    public String helipaySignContractUrl;  // 电子签章的接口URL
    @Value("${wechat.appId}")
    public String wechatAppId;  // APPId
    @Value("${wechat.payAuthPath}")
    public String wechatPayAuthPath; // 支付授权目录，

    @PostConstruct //全局静态方法初始化
    public void post() {
        // Locks on the class object so two instances of this bean cannot interleave their writes
        // to the shared static fields.
        synchronized (HeliPayConfig.class) {

            // A blank or missing value leaves the static field as it was, for example null on
            // first start, rather than storing an empty string.
            if (StringUtils.isNotBlank(helipayEntryUrl)) {
                MERCHANT_ENTRY_URL = helipayEntryUrl;
            }
            if (StringUtils.isNotBlank(helipayAgreementUrl)) {
                MERCHANT_AGREEMENT_URL = helipayAgreementUrl;
            }
            if (StringUtils.isNotBlank(helipayUploadUrl)) {
                CREDENTIAL_UPLOAD_URL = helipayUploadUrl;
            }
            if (StringUtils.isNotBlank(helipaySignContractUrl)) {
                MERCHANT_SIGNCONTRACT_URL = helipaySignContractUrl;
            }
            if (StringUtils.isNotBlank(wechatAppId)) {
                WECHANT_APPID = wechatAppId;
            }
            if (StringUtils.isNotBlank(wechatPayAuthPath)) {
                WECHANT_PAYAUTH_PATH = wechatPayAuthPath;
            }
        }
    }

}
