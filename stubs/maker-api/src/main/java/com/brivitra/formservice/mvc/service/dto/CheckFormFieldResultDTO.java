package com.brivitra.formservice.mvc.service.dto;

import java.util.Map;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: the outcome of a check; errors
 * maps a field's customCode to the message of its broken rule.
 */
@Data
public class CheckFormFieldResultDTO {

    private Boolean result;

    private Map<String, String> errors;
}
