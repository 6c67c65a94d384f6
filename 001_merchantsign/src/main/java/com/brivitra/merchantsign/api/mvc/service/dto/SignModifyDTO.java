package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;

import lombok.Data;

/**
 * 入驻信息修改结果
 */
@Data
public class SignModifyDTO {
    /**
     * 通道
     */
    private PayChannelEnum payChannel;
    /**
     * 修改结果：0-修改中，1-成功，2-失败
     */
    private Byte result;
    /**
     * 失败原因
     */
    private String failMsg;
}
