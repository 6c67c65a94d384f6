package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FieldValidRuleDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: stores validation rules.
 */
@Data
public class EntryFieldValidRuleCommand {

    private List<FieldValidRuleDTO> items;
}
