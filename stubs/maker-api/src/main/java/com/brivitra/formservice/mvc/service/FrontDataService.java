package com.brivitra.formservice.mvc.service;

import com.brivitra.formservice.mvc.service.command.CreateFrontFieldCommand;
import com.brivitra.formservice.mvc.service.command.CreateFrontGroupCommand;
import com.brivitra.formservice.mvc.service.command.CreateFrontPageCommand;
import com.brivitra.formservice.mvc.service.condition.GetPagesCondition;
import com.brivitra.formservice.mvc.service.dto.FrontGroupDTO;
import com.brivitra.formservice.mvc.service.dto.FrontPageDTO;
import com.brivitra.formservice.mvc.service.dto.FrontPagesDTO;

import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Replaces the maker's form-service API interface of the same name: the front layout of a template
 * (pages, nested groups, placed fields). The mappings are the wire contract of the Feign client
 * and of the replacement server; each path starts with the interface's own prefix and sits on the
 * method, so the Feign client that extends the interface is not also taken for a Spring MVC
 * handler.
 */
public interface FrontDataService {

    @RequestMapping(value = "/front-data/get-pages", method = RequestMethod.POST)
    FrontPagesDTO getPages(@RequestBody GetPagesCondition condition);

    @RequestMapping(value = "/front-data/create-page", method = RequestMethod.POST)
    List<FrontPageDTO> createPage(@RequestBody CreateFrontPageCommand command);

    @RequestMapping(value = "/front-data/create-group", method = RequestMethod.POST)
    List<FrontGroupDTO> createGroup(@RequestBody CreateFrontGroupCommand command);

    @RequestMapping(value = "/front-data/create-field", method = RequestMethod.POST)
    Boolean createField(@RequestBody CreateFrontFieldCommand command);

    @RequestMapping(value = "/front-data/delete-page-info", method = RequestMethod.POST)
    Boolean deletePageInfo(@RequestParam("templateId") Long templateId);
}
