package com.brivitra.formservice.mvc.service;

import com.brivitra.formservice.mvc.service.command.CreateFormTemplateCommand;
import com.brivitra.formservice.mvc.service.dto.FormTemplateDTO;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Replaces the maker's form-service API interface of the same name: form templates. The mappings
 * are the wire contract of the Feign client and of the replacement server; each path starts with
 * the interface's own prefix and sits on the method, so the Feign client that extends the
 * interface is not also taken for a Spring MVC handler.
 */
public interface FormTemplateService {

    /** The template, or null. */
    @RequestMapping(value = "/form-template/get", method = RequestMethod.POST)
    FormTemplateDTO get(@RequestParam("id") Long id);

    @RequestMapping(value = "/form-template/create", method = RequestMethod.POST)
    FormTemplateDTO create(@RequestBody CreateFormTemplateCommand command);

    @RequestMapping(value = "/form-template/update", method = RequestMethod.POST)
    Boolean update(@RequestBody CreateFormTemplateCommand command);
}
