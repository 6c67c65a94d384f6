/*
 * Lists the business types with their two-digit codes "01" to "05" and turns a received code back
 * into its constant through of().
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.mybank.domain.constant;

import java.util.Objects;

/**
 * 网商银行业务类型
 */
public enum MybankBizTypeEnum {

    /**
     * 业务类型
     */
    OPEN_BANK_ACCOUNT("开通银行账户", "01"),
    EXCHANGE_BANK_CARD("换绑银行卡", "02"),
    EXCHANGE_BANK_MOBILE("更换银行预留手机号", "03"),
    MERCHANT_APPLY("商户入驻申请", "04"),
    YULIBAO_WITHDRAWS("余利宝提现", "05");


    /**
     * Chinese label; this field differs from name(), which still returns the identifier such as
     * "OPEN_BANK_ACCOUNT".
     */
    public final String name;
    public final String value;

    private MybankBizTypeEnum(String name, String value){
        this.name = name;
        this.value = value;
    }

    public static final MybankBizTypeEnum of(String value) {
        if (value == null || value.length() < 1) {
            return null;
        } else {
            MybankBizTypeEnum[] types = values();
            int length = types.length;

            for(int i = 0; i < length; ++i) {
                MybankBizTypeEnum e = types[i];
                // Codes must match exactly: of("02") returns EXCHANGE_BANK_CARD, while "2", " 02",
                // null or "" yield null.
                if (Objects.equals(e.value, value)) {
                    return e;
                }
            }
            return null;
        }
    }
}
