/*
 * Holds a reply that links a merchant code to a channel sub-merchant id and a WeChat channel
 * number. Only fastjson key names are declared on its fields.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

/**
 * Status comes in two layers: returnCode reports whether the exchange itself went through, and
 * resultCode gives the business outcome, so both have to be read to know the result; every value,
 * codes included, stays a raw String.
 */
@Data
public class FuiouChnlSubMchIdQueryResDto {

    /**
     * 流水号
     */
    @JSONField(name = "trace_no")
    private String traceNo;

    /**
     * 富有分配编码
     */
    @JSONField(name = "mchnt_cd")
    private String mchntCd;

    /**
     * 返回码,SUCCESS/FAIL此字段是通信标识
     */
    @JSONField(name = "return_code")
    private String returnCode;

    /**
     * 返回信息,返回信息，如非空，为错误原因,例如:签名失败、参数格式校验错误
     */
    @JSONField(name = "return_msg")
    private String returnMsg;

    /**
     * 渠道子商户id
     */
    @JSONField(name ="sub_mch_id" )
    private String subMchId;

    /**
     * 关联商户编码,FM00000090:关联商户编码,作为富有分配编码的补充
     */
    @JSONField(name ="link_mchnt_cd" )
    private String linkMchntCd;

    /**
     * 业务结果,SUCCESS/FAIL
     */
    @JSONField(name ="result_code" )
    private String resultCode;

    /**
     * 业务结果描述
     */
    @JSONField(name ="result_msg" )
    private String resultMsg;

    /**
     * 微信渠道服务商号
     */
    @JSONField(name ="wx_channel_no" )
    private String wxChannelNo;

}
