package com.brivitra.formservice.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: the pages of a template.
 */
@Data
public class FrontPagesDTO {

    private List<PageDTO> pages;
}
