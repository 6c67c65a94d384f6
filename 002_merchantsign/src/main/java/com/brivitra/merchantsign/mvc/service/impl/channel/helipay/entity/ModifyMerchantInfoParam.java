/*
 * Parameters for the merchant information change call, with the changed fields nested in Info
 * under the key infos.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import lombok.Data;

/**
 * 商户信息修改参数
 */
@Data
public class ModifyMerchantInfoParam {
    private String orderNo;
    private String merchantNo;
    /**
     * The nested object is serialized under infos, apart from orderNo and merchantNo.
     */
    private Info infos;

    @Data
    public static class Info {
        private String idCardStartDate;
        private String idCardEndDate;
        private String regionCode;
        private String address;
        private String businessLicense;
        private String busLiceStartDate;
        private String busLiceEndDate;
        private String legalPersonID;
        private String accountIdCard;
        private String legalPerson;
    }
}
