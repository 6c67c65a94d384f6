package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: a group of a front page; pid is
 * the parent group (0 at the top of the page).
 */
@Data
public class FrontGroupDTO {

    private Long id;

    private String code;

    private String customCode;

    private String name;

    private String visible;

    private String externalHint;

    private Long pageId;

    private Long pid;

    private Integer sort;

    private Long templateId;
}
