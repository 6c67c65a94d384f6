package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FrontFieldDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: places fields on pages and groups.
 */
@Data
public class CreateFrontFieldCommand {

    private List<FrontFieldDTO> items;
}
