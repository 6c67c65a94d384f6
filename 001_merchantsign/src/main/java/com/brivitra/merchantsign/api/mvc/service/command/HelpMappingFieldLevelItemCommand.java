/*
 * Adds a required autoFieldPid to the field-item command for field-level mapping requests.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import lombok.Data;

import javax.validation.constraints.NotNull;

@Data
public class HelpMappingFieldLevelItemCommand extends HelpMappingFieldItemCommand {

    @NotNull
    private Long autoFieldPid;

}
