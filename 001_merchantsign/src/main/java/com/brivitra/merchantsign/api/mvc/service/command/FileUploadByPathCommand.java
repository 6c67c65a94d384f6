package com.brivitra.merchantsign.api.mvc.service.command;

import com.brivitra.merchantsign.api.enums.FileTypeEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;

import lombok.Data;

/**
 * 通过文件地址上传文件
 */
@Data
public class FileUploadByPathCommand {
    /**
     * 通道类型
     */
    private PayChannelEnum payChannelEnum;
    /**
     * 入驻商户号
     */
    private String outMerchantNO;
    /**
     * 自定义code
     */
    private String customCode;
    /**
     * 文件地址
     */
    private String url;
    /**
     * 文件类型
     */
    private FileTypeEnum fileTypeEnum;
}
