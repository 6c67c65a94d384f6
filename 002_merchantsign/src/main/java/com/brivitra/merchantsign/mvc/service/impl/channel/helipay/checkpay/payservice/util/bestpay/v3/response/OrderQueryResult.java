package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.payservice.util.bestpay.v3.response;

import lombok.Data;

/**
 * 账单查询结果
 *
 */
@Data
public class OrderQueryResult {

    /**
     * 商户订单号
     */
    private String outTradeNo;

    /**
     * 翼支付订单号
     */
    private String tradeNo;

    /**
     * 交易总金额
     */
    private String tradeAmt;

    /**
     * 实际支付金额
     */
    private String payAmt;

    /**
     * 交易完成时间
     */
    private String tradeFinishedDate;

    /**
     * 交易状态
     */
    private String tradeStatus;

    /**
     * 商户名称
     */
    private String merchantName;

    /**
     * 商户号
     */
    private String merchantNo;

    /**
     * 买家登录名
     */
    private String buyerLoginNo;

    /**
     * 退款标识
     */
    private String refundFlag;

    /**
     * 关闭标识
     */
    private String closeFlag;

    /**
     * 支付完成时间
     */
    private String payFinishedDate;

    /**
     * 支付结果码
     */
    private String payResultCode;

    /**
     * 支付结果描述
     */
    private String payResultDesc;

    /**
     * 商品的标题
     */
    private String subject;

    /**
     * 优惠金额
     */
    private String discountAmt;

}
