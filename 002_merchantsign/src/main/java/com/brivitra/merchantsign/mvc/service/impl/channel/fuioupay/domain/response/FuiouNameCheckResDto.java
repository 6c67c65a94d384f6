/*
 * Holds a JSON reply as fourteen String fields, each bound by fastjson's JSONField to a snake_case
 * key such as ret_code, so parsing fills the matching camelCase field and any field whose key is
 * absent stays null. It declares the same fields and keys as FuiouSignResDto, so both classes read
 * the same reply shape.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class FuiouNameCheckResDto {
    /**
     * 请求流水号
     */
    @JSONField(name = "trace_no")
    private String traceNo;

    /**
     * 商户名称
     */
    @JSONField(name = "mchnt_name")
    private String mchntName;

    /**
     * 富友商户号
     */
    @JSONField(name = "fy_mchnt_cd")
    private String fyMchntCd;

    /**
     * 微信APP商户号
     */
    @JSONField(name = "wxapp_mchnt_cd")
    private String wxappMchntCd;

    /**
     * 进件订单号
     */
    @JSONField(name = "acnt_upd_no")
    private String acntUpdNo;

    /**
     * 返回码
     */
    @JSONField(name = "ret_code")
    private String retCode;

    /**
     * 返回信息
     */
    @JSONField(name = "ret_msg")
    private String retMsg;

    /**
     * 微信商户号
     */
    @JSONField(name = "wx_mchnt_cd")
    private String wxMchntCd;

    /**
     * 自动购汇状态码
     */
    @JSONField(name = "auto_buy_cd")
    private String autoBuyCd;

    /**
     * 自动购汇状态信息
     */
    @JSONField(name = "auto_buy_msg")
    private String autoBuyMsg;

    /**
     * 微信子商户号
     */
    @JSONField(name = "wechat_mchnt_cd")
    private String wechatMchntCd;

    /**
     * 进件状态码
     */
    @JSONField(name = "acnt_upd_st")
    private String acntUpdSt;

    /**
     * 进件状态信息
     */
    @JSONField(name = "acnt_upd_msg")
    private String acntUpdMsg;

    /**
     * 进件应答时间
     */
    @JSONField(name = "acnt_upd_ts")
    private String acntUpdTs;
}
