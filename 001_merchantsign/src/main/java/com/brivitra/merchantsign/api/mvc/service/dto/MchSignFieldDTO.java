/*
 * Describes one field of a merchant sign-up form: its label, which input component draws it, its
 * fixed options or sub-items, whether it can be edited, and its upload, recognition and request
 * URLs. Lombok @Data generates the accessors.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

import java.util.List;

@Data
public class MchSignFieldDTO extends MchSignFieldMetaDataDTO{
    /**
     * 字段显示名称
     */
    private String displayName;

    /**
     * 字段类型:1-下拉框，2-单选框，3-文本框，4-多选框,5-图片上传, 6-form表单
     */
    private String componentType;
    /**
     * componentType类型为1,2是选项展示
     */
    private List<String> metadata;

    /**
     * 多个字段选项
     */
    private List<MchSignFieldItemDTO> items;
    /**
     * 是否可修改 true:可修改，false:不可修改
     */
    private Boolean canModify;

    /**
     * 图片上传url
     */
    private String uploadUrl;
    /**
     * ai识别url
     */
    private String aiUrl;
    /**
     * 请求url
     */
    private String extraUrl;

}
