/*
 * Carries the inputs for uploading a file: pay channel, merchant number, custom code and file
 * type, each marked with a Bean Validation constraint that holds once a validator checks the
 * object.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import com.brivitra.merchantsign.api.enums.FileTypeEnum;
import com.brivitra.merchantsign.api.enums.PayChannelEnum;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.hibernate.validator.constraints.NotBlank;

/**
 * Lombok generates accessors, field-based equals/hashCode and toString. The two String fields use
 * NotBlank, which rejects empty and whitespace-only values as well as null.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class FileUploadCommand {
    /**
     * 通道类型
     */
    @NotNull(message = "通道类型不能为null")
    private PayChannelEnum payChannelEnum;
    /**
     * 入驻商户号
     */
    @NotBlank(message = "商户号不能为null")
    private String outMerchantNO;
    /**
     * 自定义code
     */
    @NotBlank(message = "自定义code不能为null")
    private String customCode;
    /**
     * 文件类型
     */
    @NotNull(message = "文件类型不能为null")
    private FileTypeEnum fileTypeEnum;
}
