/*
 * Product query parameters that add the payment filters to the merchant number and product type
 * held by CommonProductQueryParam.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.AppFeeMode;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.AppPayFeePurpose;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.AppPayType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.PayType;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 应用支付产品查询参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AppPayProductQueryParam extends CommonProductQueryParam {
    /**
     * The enum-typed filters follow whatever serialization the caller applies to enums.
     */
    private PayType payType;
    private AppPayType appPayType;
    private AppFeeMode appFeeMode;
    private AppPayFeePurpose feePurpose;
    private String applyType;
}
