/*
 * Photo-upload response: the inherited RespInfo status plus PhotoUrl, which Jackson maps from the
 * capitalised JSON key.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * @Description: 图片上传响应参数包装类
 */
@Data
public class MybankUploadPhotoResp extends MybankBaseRespInfo {
    @JsonProperty("PhotoUrl")
    private String photoUrl;
}
