/*
 * Option of a form field. It is linked to its parent option by pid, and children nests the lower
 * options of a combined field.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 字段选项
 */
@Data
public class MchSignFieldItemDTO {
    private Long id;
    /**
     * 上级选项id
     */
    private Long pid;
    private String value;
    /**
     * 显示值
     */
    private String displayValue;
    /**
     * 组合字段中的下级选项
     */
    private List<MchSignFieldItemDTO> children;
}
