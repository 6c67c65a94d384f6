package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: a stored value with its form id
 * and its field's code.
 */
@Data
public class FormFieldValueCodeDto {

    private Long formId;

    private String code;

    private String value;
}
