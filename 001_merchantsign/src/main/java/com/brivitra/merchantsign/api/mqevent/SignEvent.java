/*
 * Carries a signing result as a serializable message: channel, merchant number, status byte and
 * callback address, with Lombok-generated accessors, builder and constructors.
 */
package com.brivitra.merchantsign.api.mqevent;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: 签约事件Event
 */

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SignEvent implements Serializable {

    /**
     * Keeping this constant fixed lets previously serialized events deserialize after compatible
     * changes.
     */
    private static final long serialVersionUID = 388523621976675926L;
    /**
     * 支付渠道
     */
    private PayChannelEnum payChannelEnum;
    /**
     * 商户号
     */
    private String outMerchantNO;
    /**
     * 签约状态
     */
    private Byte signStatus;
    /**
     * 回调地址
     */
    private String callBackUrl;
}
