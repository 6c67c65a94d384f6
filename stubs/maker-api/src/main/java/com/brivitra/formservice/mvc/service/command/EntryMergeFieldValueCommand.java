package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FormFieldValueDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: merges values into a form; fields
 * in fieldIds without a given value are cleared.
 */
@Data
public class EntryMergeFieldValueCommand {

    private Long formId;

    private List<Long> fieldIds;

    private List<FormFieldValueDTO> formFieldValues;
}
