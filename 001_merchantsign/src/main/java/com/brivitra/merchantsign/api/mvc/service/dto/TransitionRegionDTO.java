/*
 * A channel's region values: province, city and district strings.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 地址转换结果(通道的省市区值)
 */
@Data
public class TransitionRegionDTO {
    private String province;
    private String city;
    private String dis;
}
