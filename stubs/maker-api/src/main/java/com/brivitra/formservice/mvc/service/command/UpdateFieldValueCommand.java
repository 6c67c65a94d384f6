package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: sets single values of forms.
 */
@Data
public class UpdateFieldValueCommand {

    private List<FormFieldValueDTO> formFieldValues;
}
