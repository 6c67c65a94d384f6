/*
 * One page of a sign template, with id, code, display name, top-level fields and groups.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 签约模板页面
 */
@Data
public class MchSignPageDTO {
    private Long id;
    private String code;
    private String displayName;
    private List<MchSignFieldDTO> fields;
    private List<MchSignGroupDTO> groups;
}
