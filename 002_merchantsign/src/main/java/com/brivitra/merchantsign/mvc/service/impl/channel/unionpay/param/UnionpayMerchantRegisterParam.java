/*
 * Registration request for a new merchant. Only merchantName, paper and rate carry the annotation,
 * with paper and rate naming helper classes that declare their sub-fields. acqOrgCode, backUrl,
 * reqReserved and the wechat and alipay channel ids have none.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.param;

import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonFromFormData;
import com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.annotation.JsonParamFromFormData;
import lombok.Data;

/**
 * 商户进件请求参数
 *
 */
@Data
@JsonFromFormData
public class UnionpayMerchantRegisterParam extends UnionpayBaseParam {

    /**
     * 商户名称
     */
    @JsonParamFromFormData(customCode = "UnionPayMerchantName")
    private String merchantName;

    /**
     * 渠道机构
     */
    private String acqOrgCode;

    /**
     * 回调通知地址
     */
    private String backUrl;

    /**
     * 进件所要用到的附加参数
     */
    @JsonParamFromFormData(type = JsonParamFromFormData.ValueType.HAND_CLASS, handClazz = UnionpayMerchantRegisterParamPaper.class)
    private String paper;

    /**
     * The modify request uses this same UnionpayRate class, so changing that class changes both
     * requests.
     */
    @JsonParamFromFormData(type = JsonParamFromFormData.ValueType.HAND_CLASS, handClazz = UnionpayRate.class)
    private String rate;

    private String reqReserved;

    /**
     * wechat渠道id
     */
    private String wechatChannelId;

    /**
     * alipay渠道id
     */
    private String alipayChannelId;

}
