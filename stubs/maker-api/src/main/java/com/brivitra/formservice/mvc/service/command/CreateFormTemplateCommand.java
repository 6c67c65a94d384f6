package com.brivitra.formservice.mvc.service.command;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: creates or updates a template; a
 * given id is kept.
 */
@Data
public class CreateFormTemplateCommand {

    private Long id;
}
