/*
 * Tree node of business categories; children holds the next level down and can nest to any depth.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 经营类目
 */
@Data
public class MccDTO {
    private String code;
    private String name;
    /**
     * 下级类目
     */
    private List<MccDTO> children;
}
