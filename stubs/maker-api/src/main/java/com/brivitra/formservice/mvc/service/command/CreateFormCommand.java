package com.brivitra.formservice.mvc.service.command;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: creates a form of a template.
 */
@Data
public class CreateFormCommand {

    private Long templateId;

    private String name;
}
