package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: a form template.
 */
@Data
public class FormTemplateDTO {

    private Long id;
}
