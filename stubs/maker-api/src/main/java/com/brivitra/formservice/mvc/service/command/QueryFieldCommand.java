package com.brivitra.formservice.mvc.service.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Replaces the maker's form-service API class of the same name: finds a field by customCode,
 * within one template when templateId is set.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryFieldCommand {

    private String customCode;

    private Long templateId;
}
