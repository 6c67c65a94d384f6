/*
 * Base metadata of a sign field: name, code, default value, prefix and suffix, sort order and
 * visibility. It also holds the sub-fields of a combined field and its validation rules, and
 * visibility is kept as a string.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 签约字段基础信息
 */
@Data
public class MchSignFieldMetaDataDTO {
    /**
     * 字段名(自定义code)
     */
    private String name;
    private String code;
    private String defaultValue;
    /**
     * 前缀
     */
    private String prefix;
    /**
     * 后缀
     */
    private String suffix;
    private Integer sort;
    /**
     * 是否显示
     */
    private String visible;
    /**
     * 组合字段的子字段
     */
    private List<MchSignFieldDTO> fields;
    /**
     * 校验规则
     */
    private List<MchSignFieldValidRuleDTO> validRules;
}
