package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.request;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.annotation.FshowsApi;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 上传图片
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class FshowsImgUploadModel extends AbstractFshowsRequestModel {

    /**
     * 上传类型
     */
    @FshowsApi(customCode = "FshowsBusType")
    @JsonProperty("bus_type")
    private String busType;

    /**
     * base64编码的图片字符串
     */
    @FshowsApi(customCode = "FshowsFileData")
    @JsonProperty("file_data")
    private String fileData;
}
