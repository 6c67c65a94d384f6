package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.payservice.util.bestpay.v3.response;

import lombok.Data;

/**
 * 付款码支付结果
 *
 */
@Data
public class MicropayResult {

    /**
     * 翼支付订单号
     */
    private String tradeNo;

    /**
     * 商户订单号
     */
    private String outTradeNo;

    /**
     * 交易状态
     */
    private String tradeStatus;

    /**
     * 交易总金额
     */
    private String tradeAmt;

    /**
     * 产品编号
     */
    private String tradeprodNo;

    /**
     * 商户号
     */
    private String merchantNo;

    /**
     * 买家登录名
     */
    private String buyerLoginNo;

    /**
     * 实际支付金额
     */
    private String payAmt;

    /**
     * 优惠金额
     */
    private String disCountAmt;

    /**
     * 交易完成时间
     */
    private String tradeFinishedDate;


}
