/*
 * Sign template: the form template id and its list of pages.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 签约模板
 */
@Data
public class MchSignTemplateDTO {
    /**
     * 表单模板id
     */
    private Long id;
    private List<MchSignPageDTO> pages;
}
