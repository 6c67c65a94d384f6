package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: adds fields to templates.
 */
@Data
public class TemplateAddFieldCommand {

    private List<FormFieldDTO> fields;
}
