package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replaces the maker's form-service API class of the same name: a field of a form with its
 * value. The value of a FILE field is the JSON array of its files ([{"key":..,"url":..}]).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FormFieldDataDTO extends FormFieldDTO {

    private String value;
}
