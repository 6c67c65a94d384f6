package com.brivitra.formservice.mvc.service.condition;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: the values of the fields with the
 * given codes in the given forms.
 */
@Data
public class QueryFormFieldValueCondition {

    private List<Long> formIds;

    private List<String> fieldHashCode;
}
