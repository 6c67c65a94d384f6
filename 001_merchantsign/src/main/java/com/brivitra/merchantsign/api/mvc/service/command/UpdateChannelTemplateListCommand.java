/*
 * Request body that carries a list of channel template rows to update in one call.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import java.util.List;

import lombok.Data;

/**
 * 批量修改渠道模板
 */
@Data
public class UpdateChannelTemplateListCommand {
    private List<UpdateChannelTemplateCommand> items;
}
