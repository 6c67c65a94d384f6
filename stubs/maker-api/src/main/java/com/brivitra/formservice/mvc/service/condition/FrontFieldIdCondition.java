package com.brivitra.formservice.mvc.service.condition;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: the fields on a page or group
 * (containerCode) of a template.
 */
@Data
public class FrontFieldIdCondition {

    private Long templateId;

    private String containerCode;
}
