/*
 * Wraps an Fshows reply, which carries a result code, a message and a data payload typed per call.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fshows.domain.response;

import com.brivitra.merchantsign.mvc.service.impl.channel.fshows.config.FshowsApiConstants;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Objects;

/**
 * 首展响应报文
 */
@Data
public class FshowsResponse<T> {

    /**
     * 返回码，200为成功
     */
    @JsonProperty("result_code")
    private Integer resultCode;

    /**
     * 返回信息
     */
    @JsonProperty("result_message")
    private String resultMessage;

    /**
     * 业务数据
     */
    @JsonProperty("data")
    private T data;

    public boolean isSuccess() {
        // Objects.equals avoids unboxing, so a missing result_code counts as failure and does not
        // throw.
        return Objects.equals(FshowsApiConstants.RESULT_CODE_SUCCESS, resultCode);
    }
}
