package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FormFieldDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: updates stored fields by id.
 */
@Data
public class UpdateFieldCommand {

    private List<FormFieldDTO> fields;
}
