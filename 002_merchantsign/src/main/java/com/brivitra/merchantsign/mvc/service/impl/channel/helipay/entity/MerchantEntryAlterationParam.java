/*
 * Parameters for merchant changes and change queries; the change type field selects which group of
 * fields is relevant.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantEntryAlterationType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettleBankType;
import lombok.Data;

import java.util.Map;

/**
 * 商户变更参数(信息变更、结算卡变更及变更查询)
 */
@Data
public class MerchantEntryAlterationParam {
    private String orderNo;
    private String merchantNo;
    /**
     * Selects the kind of change, such as an information change or a settlement card change.
     */
    private MerchantEntryAlterationType merchantEntryAlterationType;
    private String updateShowName;
    private String updateLinkPhone;
    private String linkman;
    private String linkPhone;
    private String businessLicense;
    private String legalPersonID;
    private String address;
    private String merchantCategory;
    private String regionCode;
    private String province;
    private String city;
    private SettleBankType settleBankType;
    private String bankCode;
    private String accountName;
    private String accountNo;
    /**
     * Each update field holds the new value, while bankCode, accountName and accountNo hold the
     * current account.
     */
    private String updateBankCode;
    private String updateAccountName;
    private String updateAccountNo;
    /**
     * The map carries file signatures for the changed documents.
     */
    private Map<String, String> fileSigns;
}
