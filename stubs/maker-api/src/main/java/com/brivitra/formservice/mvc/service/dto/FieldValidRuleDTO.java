package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: a validation rule of a field. type
 * is one of required, regex, minLength, maxLength; value is the pattern or the length; message is
 * reported when the rule is broken.
 */
@Data
public class FieldValidRuleDTO {

    private Long fieldId;

    private Integer sort;

    private String type;

    private String value;

    private String message;
}
