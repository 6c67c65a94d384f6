package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: the value of one field in one
 * form; a FILE field holds comma-joined file keys.
 */
@Data
public class FormFieldValueDTO {

    private Long formId;

    private Long fieldId;

    private String value;
}
