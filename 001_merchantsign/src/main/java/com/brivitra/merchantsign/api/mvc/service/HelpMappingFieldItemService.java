/*
 * Declares two POST endpoints under /ms/help, each reading a JSON command from the request body
 * and returning a Boolean. The field-level endpoint's command carries every field-item field plus
 * a required autoFieldPid.
 */
package com.brivitra.merchantsign.api.mvc.service;

import com.brivitra.merchantsign.api.mvc.service.command.HelpMappingFieldItemCommand;
import com.brivitra.merchantsign.api.mvc.service.command.HelpMappingFieldLevelItemCommand;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/ms/help")
public interface HelpMappingFieldItemService {

    @RequestMapping(value = "/field-item-mapping", method = RequestMethod.POST)
    Boolean fieldItemMapping(@RequestBody HelpMappingFieldItemCommand command);

    @RequestMapping(value = "/field-level-item-mapping", method = RequestMethod.POST)
    Boolean fieldLevelItemMapping(@RequestBody HelpMappingFieldLevelItemCommand command);

}
