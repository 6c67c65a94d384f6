package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

/**
 * 商户进件查询返回数据模型
 */
@Data
public class ChannelMerQueryResDto {

    /**
     * 流水号
     */
    @JSONField(name = "trace_no")
    private String traceNo;
    /**
     * 响应码，000000 为成功，其他为失败
     */
    @JSONField(name = "ret_code")
    private String retCode;

    /**
     * 响应信息，成功时：成功， 其他时：错误信息
     */
    @JSONField(name = "ret_msg")
    private String retMsg;

    /**
     * 关联商户编码
     */
    @JSONField(name ="link_mchnt_cd" )
    private String linkMchntCd;

    /**
     * 渠道商户信息
     */
    @JSONField(name = "chnl_mchnt_info")
    private String chnlMchntInfo;

}
