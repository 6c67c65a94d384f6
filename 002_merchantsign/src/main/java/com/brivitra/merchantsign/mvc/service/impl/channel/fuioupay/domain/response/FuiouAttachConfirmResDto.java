/*
 * Holds a four-field reply (result code, message, signature and trace number), with matching
 * fastjson and Gson names on each field so either library binds the same snake_case JSON keys.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import lombok.Data;

@Data
public class FuiouAttachConfirmResDto {
    @SerializedName("ret_code")
    @JSONField(name = "ret_code")
    private String retCode;

    @SerializedName("ret_msg")
    @JSONField(name = "ret_msg")
    private String retMsg;

    @SerializedName("sign")
    @JSONField(name = "sign")
    private String sign;

    @SerializedName("trace_no")
    @JSONField(name = "trace_no")
    private String traceNo;
}
