package com.brivitra.merchantsign.api.mvc.service.condition;

import java.util.List;

import lombok.Data;

/**
 * 生成地域选项XML参数
 */
@Data
public class GetRegionInfoXMLCondition {
    /**
     * 输出目录
     */
    private String url;
    /**
     * 文件名(不含.xml)
     */
    private String fileName;
    /**
     * 类型
     */
    private Integer type;
    /**
     * 层级
     */
    private List<Integer> levels;
    /**
     * 通道字段code前缀
     */
    private String prefix;
    /**
     * 一点进件字段code前缀
     */
    private String autoPrefix;
}
