package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: replaces all values of the forms
 * named in the list.
 */
@Data
public class EntryFormFieldValueCommand {

    private List<FormFieldValueDTO> formFieldValues;
}
