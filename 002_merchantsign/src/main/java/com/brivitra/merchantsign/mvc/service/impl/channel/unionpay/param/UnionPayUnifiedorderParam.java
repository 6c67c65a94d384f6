/*
 * Holds the fields of a UnionPay unified order request as plain strings on top of the shared base
 * parameters, and Lombok generates the getters, setters, equals, hashCode and toString.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * With callSuper false, equals, hashCode and toString use only the fields declared here, so two
 * requests that differ only in inherited base fields compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class UnionPayUnifiedorderParam extends UnionpayBaseParam{

    /**
     * 商户代码
     */
    private String merId;

    /**
     * 终端代码
     */
    private String termId;

    /**
     * 订单类型
     */
    private String orderType;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 订单时间
     */
    private String orderTime;

    /**
     * 支付有效时间
     */
    private String paymentValidTime;

    /**
     * 是否限制信用卡
     */
    private String limitPay;

    /**
     * 金额
     */
    private String txnAmt;

    /**
     * 币种
     */
    private String currencyCode;

    private String orderInfo;

    /**
     * 终端信息
     */
    private String termInfo;

    private String areaInfo;

    private String goodsInfo;

    private String goodsTag;

    private String productId;

    /**
     * Like txnAmt, this amount is kept as a string, so this class checks no numeric format or
     * range.
     */
    private String discountableAmt;

    /**
     * 请求方保留域
     */
    private String reqReserved;

    /**
     *通知地址
     */
    private String backUrl;

    /**
     *跳转地址
     */
    private String frontUrl;

    /**
     *客户端IP
     */
    private String customerIp;

    /**
     * 用户标识
     */
    private String userId;

    /**
     * 子应用标识
     */
    private String subAppId;

    /**
     * 场景信息
     */
    private String sceneInfo;

    private String qrCodeIssuer;

}
