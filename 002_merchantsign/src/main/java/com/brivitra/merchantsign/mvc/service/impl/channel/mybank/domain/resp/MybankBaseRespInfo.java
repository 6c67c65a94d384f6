/*
 * Base class for channel response bodies that carry a RespInfo block with status, code and
 * message. Subclasses such as MybankUploadPhotoResp add their own fields beside it. successIs
 * reads the status. The two error factories build a failed instance locally when no channel reply
 * was received.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.resp;

import com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant.MybankConstant;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 网商响应参数基类, body 中的 RespInfo
 */
@Data
public class MybankBaseRespInfo {

    /**
     * Jackson maps the capitalised JSON key RespInfo onto this field.
     */
    @JsonProperty("RespInfo")
    private RespInfo respInfo;

    /**
     * 业务处理成功
     */
    public boolean successIs() {
        // A missing RespInfo block counts as not successful instead of throwing.
        return respInfo != null && MybankConstant.SUCCESS.equals(respInfo.getStatus());
    }

    /**
     * 失败的响应(未拿到网商的结果时)
     */
    public static MybankBaseRespInfo error(String code, String msg) {
        MybankBaseRespInfo info = new MybankBaseRespInfo();
        // RespInfo's all-args constructor takes status, code and msg in field order, so FAILURE
        // lands in status.
        info.setRespInfo(new RespInfo(MybankConstant.FAILURE, code, msg));
        return info;
    }

    /**
     * 指定类型的失败响应
     */
    @SuppressWarnings("unchecked")
    public static <T> T error(String code, String msg, Class<? extends MybankBaseRespInfo> clazz) {
        try {
            // clazz needs an accessible no-arg constructor, which a Lombok @Data subclass has when
            // it declares no other constructor.
            MybankBaseRespInfo info = clazz.newInstance();
            info.setRespInfo(new RespInfo(MybankConstant.FAILURE, code, msg));
            // The cast is unchecked; if the call site expects a type other than clazz, a
            // ClassCastException surfaces there, not here.
            return (T) info;
        } catch (InstantiationException | IllegalAccessException e) {
            // A failure to instantiate is rethrown unchecked, naming the class.
            throw new IllegalArgumentException(clazz + " can not be created", e);
        }
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class RespInfo {
        /**
         * 处理状态 S/F/U
         */
        @JsonProperty("ResultStatus")
        private String status;
        @JsonProperty("ResultCode")
        private String code;
        /**
         * 失败时为错误码(见 MybankConstant.errorMap)
         */
        @JsonProperty("ResultMsg")
        private String msg;
    }
}
