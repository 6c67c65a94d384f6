/*
 * One validation rule of a field: sort order, rule type, rule value and the message shown when the
 * value fails.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 字段校验规则，由表单服务的校验规则按同名属性复制
 */
@Data
public class MchSignFieldValidRuleDTO {
    private Integer sort;
    /**
     * 规则类型
     */
    private String type;
    /**
     * 规则值
     */
    private String value;
    /**
     * 不符合规则时的提示
     */
    private String message;
}
