package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 图片上传data
 */
@Data
public class FshowsImgUploadData extends FshowsResponseData {

    /**
     * 图片地址
     */
    @JsonProperty("file_url")
    private String fileUrl;
}
