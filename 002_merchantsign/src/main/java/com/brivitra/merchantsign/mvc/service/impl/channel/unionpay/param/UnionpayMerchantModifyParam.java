/*
 * Request to modify an existing merchant, identified by merId with a notification backUrl. Only
 * paper and rate are annotated; each names a helper class that declares its own sub-fields.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonParamFromFormData;
import lombok.Data;

/**
 * 商户进件修改请求参数
 */
@Data
@JsonFromFormData
public class UnionpayMerchantModifyParam extends UnionpayBaseParam {

    private String merId;

    /**
     * Paper is kept as one string, and its content is tied by handClazz to the settlement bank
     * fields in UnionpayMerchantModifyParamPaper.
     */
    @JsonParamFromFormData(type = JsonParamFromFormData.ValueType.HAND_CLASS, handClazz = UnionpayMerchantModifyParamPaper.class)
    private String paper;

    @JsonParamFromFormData(type = JsonParamFromFormData.ValueType.HAND_CLASS, handClazz = UnionpayRate.class)
    private String rate;

    private String backUrl;//通知参数

}
