/*
 * Carries the pay channel, custom merchant number and entry information used to update a
 * merchant's sign-up data, with no validation constraints on any field.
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
public class MchSignUpdateEntryInfoCommand {

    /**
     * The entry information in jsonContent is kept as a raw string; this class neither parses nor
     * checks it.
     */
    private PayChannelEnum payChannel;
    /**
     * 自定义商户号
     */
    private String outMerchantNO;
    /**
     * 入驻商户资料
     */
    private String jsonContent;
}
