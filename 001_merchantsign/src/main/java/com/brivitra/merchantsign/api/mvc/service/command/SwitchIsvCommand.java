/*
 * Names an app id and a list of pay channel to isvId mappings to switch.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import lombok.Data;

import java.util.List;

/**
 * 切换服务商
 */
@Data
public class SwitchIsvCommand {

    private String appId;

    private List<ChannelMapIsvCommand> channelMapIsvCommands;


}
