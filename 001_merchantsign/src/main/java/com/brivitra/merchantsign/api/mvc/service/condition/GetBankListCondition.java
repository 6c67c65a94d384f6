package com.brivitra.merchantsign.api.mvc.service.condition;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import lombok.Data;

/**
 *
 * 获取银行列表接口参数
 *
 */
@Data
public class GetBankListCondition {


    /**
     * 支付渠道
     */
    private PayChannelEnum payChannel;
}
