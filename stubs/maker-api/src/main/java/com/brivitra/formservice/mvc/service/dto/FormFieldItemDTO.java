package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: an option of a field; pid/level
 * make a tree inside the field, externalPid points at the parent option in another field.
 */
@Data
public class FormFieldItemDTO {

    private Long id;

    private String code;

    private String customCode;

    private String value;

    private String displayValue;

    private Long fieldId;

    private Long pid;

    private Integer level;

    private Long externalPid;
}
