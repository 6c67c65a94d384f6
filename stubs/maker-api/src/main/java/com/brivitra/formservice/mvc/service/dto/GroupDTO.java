package com.brivitra.formservice.mvc.service.dto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Replaces the maker's form-service API class of the same name: a front group with the fields
 * placed in it and its child groups.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GroupDTO extends FrontGroupDTO {

    private List<FrontFieldDTO> fields;

    private List<GroupDTO> groups;
}
