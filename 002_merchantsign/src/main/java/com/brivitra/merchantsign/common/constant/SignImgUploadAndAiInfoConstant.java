/*
 * Collects the relative request paths for sign-up image upload, AI image detection and bank name
 * search; @Data adds nothing, since every field is static.
 */
package com.brivitra.merchantsign.common.constant;

import lombok.Data;

@Data
public class SignImgUploadAndAiInfoConstant {
    /**
     * 图片上传 地址
     */
    public static final String UPLOAD_URL = "/merchant-sign/upload-file";
    /**
     * ai识别信息 地址
     */
    public static final String  AI_URL= "/merchant-sign/ai/img/detection";

    public static final String  EXTRA_URL= "/merchant-sign/search-bankname";

}
