/*
 * Holds one payment channel's entry result code and failure message, with Lombok-generated
 * accessors, equals, hashCode, toString and a no-argument constructor.
 */
package com.brivitra.merchantsign.api.mvc.service.dto;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SignStatusDTO {
    /**
     * 通道
     */
    private PayChannelEnum payChannel;

    /**
     * 入驻结果
     */
    private Byte entryResult;

    /**
     * 失败原因
     */
    private String failMsg;
}
