/*
 * Carries a pay type, a pay entry and a pay channel id to configure; validation rejects any field
 * left null.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 配置通道
 */
@Data
public class ConfigChannelCommand {
    /**支付类型**/
    @NotNull
    private Byte payType;
    /**支付方式**/
    @NotNull
    private Byte payEntry;

    @NotNull
    private Integer payChannelId;
}
