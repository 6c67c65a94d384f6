package com.brivitra.formservice.mvc.service.command;

import com.brivitra.formservice.mvc.service.dto.FileDTO;

import java.util.List;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: stores files.
 */
@Data
public class FileCommand {

    private List<FileDTO> items;
}
