package com.brivitra.formservice.mvc.service.condition;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: the pages of a template;
 * templateType 1 APP (also when null), 2 WEB.
 */
@Data
public class GetPagesCondition {

    private Long templateId;

    private Byte templateType;
}
