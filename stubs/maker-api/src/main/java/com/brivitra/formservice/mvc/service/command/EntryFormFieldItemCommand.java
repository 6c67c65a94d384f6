package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FormFieldItemDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: stores field options.
 */
@Data
public class EntryFormFieldItemCommand {

    private List<FormFieldItemDTO> items;
}
