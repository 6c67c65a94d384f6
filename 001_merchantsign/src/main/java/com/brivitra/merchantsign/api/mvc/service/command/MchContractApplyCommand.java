/*
 * Holds the merchant number, pay channel and custom merchant number for a contract application; it
 * declares no validation constraints, so any field may be null.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MchContractApplyCommand {

    private String merchantNO;
    private PayChannelEnum payChannel;
    /**
     * 自定义商户号
     */
    private String outMerchantNO;
}
