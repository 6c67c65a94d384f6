package com.brivitra.formservice.mvc.service.command;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Replaces the maker's form-service API class of the same name: finds the options of the given
 * fields, or the options with the given codes.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryFieldItemCommand {

    private List<Long> fieldIdList;

    private List<String> itemCodeList;
}
