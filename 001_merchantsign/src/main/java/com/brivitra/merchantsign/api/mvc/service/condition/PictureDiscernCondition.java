package com.brivitra.merchantsign.api.mvc.service.condition;

import lombok.Data;

/**
 * 图片识别参数
 */
@Data
public class PictureDiscernCondition {
    /**
     * 图片类型：1-身份证正面，2-身份证反面，3-银行卡，4-营业执照
     */
    private String type;
    /**
     * 图片地址
     */
    private String previewLink;
}
