/*
 * Serializable command naming a merchant, a pay channel and an outer merchant number, plus an
 * approval result and an error message.
 */
package com.brivitra.merchantsign.api.mvc.service.command;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class MchSignApplyEntryCommand implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 3039495679568126101L;

    private String merchantNO;

    @NotNull(message = "通道类型不能为null")
    private PayChannelEnum payChannel;

    /**
     * Null is rejected, but an empty string passes.
     */
    @NotNull(message = "外部商户号不能为null")
    private String outMerchantNO;

    private String approvalResult;

    private String errorMsg;

}
