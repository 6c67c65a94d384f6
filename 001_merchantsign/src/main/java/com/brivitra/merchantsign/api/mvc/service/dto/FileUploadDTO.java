package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.FileTypeEnum;

import lombok.Data;

/**
 * 文件上传结果
 */
@Data
public class FileUploadDTO {
    /**
     * 文件地址
     */
    private String url;
    /**
     * 文件key
     */
    private String key;
    /**
     * 文件类型
     */
    private FileTypeEnum fileTypeEnum;
}
