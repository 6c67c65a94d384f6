package com.brivitra.formservice.mvc.service.condition;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: checks JSON content {customCode:
 * value} against a template.
 */
@Data
public class FieldContentCheckCondition {

    private Long templateId;

    private String jsonContent;
}
