/*
 * Carries the merchant registration fields for the HeliPay entry call: identity, licence, contact,
 * settlement account and settlement rules. Settlement, merchant type and category use enums, so
 * only the listed constants can be set.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantCategory;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.MerchantType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettleBankType;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettleMode;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettlementMode;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.SettlementPeriod;
import lombok.Data;

/**
 * 商户进件(入驻)参数
 */
@Data
public class HeliPayMerchantRegister {
    private String orderNo;
    private String signName;
    private String showName;
    private String webSite;
    private String accessUrl;
    private MerchantType merchantType;
    private MerchantCategory merchantCategory;
    private String industryTypeCode;
    private String legalPerson;
    private String legalPersonID;
    private String orgNum;
    private String businessLicense;
    /**
     * Dates are held as plain strings, so their format is whatever the caller writes.
     */
    private String idCardStartDate;
    private String idCardEndDate;
    private String businessDateStart;
    private String businessDateLimit;
    private String regionCode;
    private String address;
    private String linkman;
    private String linkPhone;
    private String email;
    private String bindMobile;
    private String bankCode;
    private String bankProv;
    private String bankCity;
    private String accountName;
    private String accountNo;
    /**
     * The settlement bank type, the two settlement mode enums and the period together decide how
     * funds are paid out to the account fields above.
     */
    private SettleBankType settleBankType;
    private SettleMode settleMode;
    private SettlementMode settlementMode;
    private SettlementPeriod settlementPeriod;
    /**
     * These primitive booleans default to false when unset, and they are never null.
     */
    private boolean agreeProtocol;
    private boolean authorizationFlag;
    private boolean needPosFunction;
}
