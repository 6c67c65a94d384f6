/*
 * Declares Spring MVC test endpoints for multi-channel sub-merchant work: image upload,
 * registration, query and modification, WeChat configuration, order placement, transaction-status
 * query and activity-list query. Every declared method takes no arguments and returns a String.
 */
package com.brivitra.merchantsign.api.mvc.service;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Method paths below are relative to this prefix. For example, merchantQuery answers GET
 * /unionpay/test/mq and merchantModify1 answers POST /unionpay/test/mm1.
 */
@RequestMapping(value = "/unionpay/test")
public interface UnionpayMerchantTestService {

    /**
     * 多渠道子商户图片上传
     */
    @GetMapping(value = "/imgup")
    String imageUpload();

    /**
     * 多渠道子商户报备
     */
    @PostMapping(value = "/mr")
    String merchantRegister();

    /**
     * 多渠道子商户查询
     */
    @GetMapping(value = "/mq")
    String merchantQuery();

    /**
     *  多渠道子商户信息变更
     */
    @PostMapping(value = "/mm")
    String merchantModify();

    /**
     * 报备未成功修改
     */
    @PostMapping(value = "/mm1")
    String merchantModify1();

    /**
     * 微信配置
     */
    @PostMapping(value="/wc")
    String wechatConfig();

    /**
     * 微信配置——支付授权目录
     */
    @PostMapping(value="/wcjp")
    String wechatConfigJsapiPath();

    /**
     * 微信配置——子商户AppId
     */
    @PostMapping(value="/wcsa")
    String wechatConfigSubAppid();

    /**
     * 微信配置——关注公众号AppId
     */
    @PostMapping(value="/wcssa")
    String wechatConfigSubscribeAppid();

    /**
     * 下单test
     */
    @PostMapping(value = "/ud")
    String unifiedorder();


    /**
     * 交易状态查询
     */
    @GetMapping(value = "/timerQuery")
    String timerQuery();

    /**
     * 活动列表查询
     */
    @GetMapping(value = "/activityListQuery")
    String activityListQuery();


}
