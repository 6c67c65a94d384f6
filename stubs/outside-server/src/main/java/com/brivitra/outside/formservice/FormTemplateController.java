package com.brivitra.outside.formservice;

import com.brivitra.formservice.mvc.service.FormTemplateService;
import com.brivitra.formservice.mvc.service.command.CreateFormTemplateCommand;
import com.brivitra.formservice.mvc.service.dto.FormTemplateDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Replaces form-service's FormTemplateService: form templates. A new template takes the id the
 * caller chose, else the next one after the highest (the first is 1).
 */
@RestController
public class FormTemplateController implements FormTemplateService {

    @Autowired
    private FormStore store;

    @Override
    public FormTemplateDTO get(@RequestParam("id") Long id) {
        return store.templates.get(id);
    }

    @Override
    public synchronized FormTemplateDTO create(@RequestBody CreateFormTemplateCommand command) {
        FormTemplateDTO template = new FormTemplateDTO();
        template.setId(command.getId() != null ? command.getId()
                : store.templates.keySet().stream().max(Long::compare).orElse(0L) + 1);
        store.templates.put(template.getId(), template);
        return template;
    }

    @Override
    public Boolean update(@RequestBody CreateFormTemplateCommand command) {
        return store.templates.containsKey(command.getId());
    }
}
