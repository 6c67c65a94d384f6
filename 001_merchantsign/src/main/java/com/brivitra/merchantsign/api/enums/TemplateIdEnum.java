/*
 * Holds fixed form template ids; the quick-sign template has id 1.
 */
package com.brivitra.merchantsign.api.enums;

/**
 * 固定的表单模板ID
 */
public enum TemplateIdEnum {

    /**
     * 自动化入驻(一点进件)模板
     */
    AUTO_SIGN_TEMPLATE(1L),
    ;

    private final Long id;

    TemplateIdEnum(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
