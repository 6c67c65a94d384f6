package com.brivitra.formservice.mvc.service.dto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replaces the maker's form-service API class of the same name: a front page with the fields
 * placed on it and its top groups.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PageDTO extends FrontPageDTO {

    private List<FrontFieldDTO> fields;

    private List<GroupDTO> groups;
}
