/*
 * Tree node of regions: a code and name, with children holding the next administrative level.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import java.util.List;

import lombok.Data;

/**
 * 省市区
 */
@Data
public class RegionDTO {
    private String code;
    private String name;
    /**
     * 下级地区
     */
    private List<RegionDTO> children;
}
