/*
 * Outcome of an SMS send: a success flag and, on failure, the reason.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import lombok.Data;

/**
 * 短信发送结果
 */
@Data
public class SendSmsResultDTO {
    private Boolean sendResult;
    /**
     * 失败原因
     */
    private String msg;
}
