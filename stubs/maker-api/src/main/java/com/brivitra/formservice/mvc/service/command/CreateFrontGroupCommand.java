package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FrontGroupDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: stores front groups.
 */
@Data
public class CreateFrontGroupCommand {

    private List<FrontGroupDTO> items;
}
