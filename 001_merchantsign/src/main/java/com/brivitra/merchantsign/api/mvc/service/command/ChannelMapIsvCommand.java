/*
 * Pairs one pay channel id with one isvId; neither field is validated, so either may be null.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import lombok.Data;

@Data
public class ChannelMapIsvCommand {
    /**
     * 支付通道id
     */
    private Long payChannelId;
    /**
     * isvId
     */
    private Long isvId;
}
