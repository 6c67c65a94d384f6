package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: a field placed on a page or group:
 * code is the page's or group's code, fieldCode the field's code.
 */
@Data
public class FrontFieldDTO {

    private String code;

    private String fieldCode;

    private Long templateId;
}
