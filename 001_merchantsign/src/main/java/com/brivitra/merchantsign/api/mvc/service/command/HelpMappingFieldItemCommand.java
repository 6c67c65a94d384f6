/*
 * Holds a field-item mapping request: the target template and field, optional code prefixes, and
 * regex/replacement pairs for the auto and channel sides.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * Lombok generates the other accessors, and the two getters written below take the place of the
 * generated ones.
 */
@Data
public class HelpMappingFieldItemCommand {

    @NotNull
    private Long channelTemplateId;

    @NotNull
    private Long autoFieldId;

    private String autoItemCustomCode;

    private String autoItemCustomCodePrefix;

    private String channelItemCustomCodePrefix;

    @NotNull
    private String channelFieldMark;

    /**
     * 过滤已经建立过的映射
     */
    private Boolean filterMapped;

    private String autoRegex;

    private String autoReplacement;

    private String channelRegex;

    private String channelReplacement;

    /**
     * A null replacement reads back as an empty string, so this getter never returns null.
     */
    public String getAutoReplacement() {
        return autoReplacement == null ? "" : autoReplacement;
    }

    public String getChannelReplacement() {
        return channelReplacement == null ? "" : channelReplacement;
    }

}
