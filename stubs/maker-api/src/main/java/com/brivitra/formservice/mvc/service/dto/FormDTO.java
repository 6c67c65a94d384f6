package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: a form, the values of one merchant
 * for one channel.
 */
@Data
public class FormDTO {

    private Long id;
}
