package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FrontPageDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: stores front pages.
 */
@Data
public class CreateFrontPageCommand {

    private List<FrontPageDTO> items;
}
