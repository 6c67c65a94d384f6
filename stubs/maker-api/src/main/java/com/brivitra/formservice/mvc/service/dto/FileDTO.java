package com.brivitra.formservice.mvc.service.dto;

import lombok.Data;

/**
 * Replaces the maker's form-service API class of the same name: a stored file: key, url and type
 * (0 image, 1 file).
 */
@Data
public class FileDTO {

    private String key;

    private String url;

    private Byte type;
}
