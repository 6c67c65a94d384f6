package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;

/**
 * 清除表单模板缓存参数
 */
@Data
public class ClearTemplateCondition {
    /**
     * 表单模板id
     */
    private Long templateId;
    /**
     * 模板类型
     */
    private Byte templateType;
}
