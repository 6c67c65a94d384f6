/*
 * Group within a sign template page, with a sort value, its own fields and nested sub-groups.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 签约模板分组
 */
@Data
public class MchSignGroupDTO {
    private String displayName;
    private Integer sort;
    private List<MchSignFieldDTO> fields;
    /**
     * 子分组
     */
    private List<MchSignGroupDTO> groups;
}
