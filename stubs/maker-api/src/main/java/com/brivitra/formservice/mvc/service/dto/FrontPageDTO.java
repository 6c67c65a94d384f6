package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: a front page of a template;
 * pageType 1 is an APP page, 2 a WEB page.
 */
@Data
public class FrontPageDTO {

    private Long id;

    private String code;

    private String name;

    private Long templateId;

    private Integer sort;

    private Byte pageType;
}
