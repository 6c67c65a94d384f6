/*
 * Plain holder for the result of a WeChat official-account application query, grouping merchant
 * and order numbers, channel name, status values, a sign URL, a rejection reason and the
 * configuration outcome. Setters store values without checks, and every field is null until set.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.WXPublicConfigStatus;
import com.brivitra.merchantsign.mvc.service.impl.channel.helipay.enums.WXPublicStatus;

public class WXPublicApplyQuery {
    private String merchantNo;
    private String orderNo;
    private String merchantChannelName;
    /**
     * Both status and weChantStatus use WXPublicStatus, so callers must pick the field by name;
     * the two are set and read independently.
     */
    private WXPublicStatus status;
    /**
     * Sign URL kept as a plain string; no format check is made.
     */
    private String signUrl;
    private WXPublicStatus weChantStatus;
    //汇付驳回原因返回
    private String reportFailedReason;
    /**
     * Configuration status and its channel message form a pair separate from the application
     * status above.
     */
    private WXPublicConfigStatus configStatus;
    private String wxPublicConfigChannelMsg;
    /**
     * Sub-merchant number, the same field that AliSubMerchantQuery carries on its own.
     */
    private String subMerchantNo;
    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMerchantChannelName() {
        return merchantChannelName;
    }

    public void setMerchantChannelName(String merchantChannelName) {
        this.merchantChannelName = merchantChannelName;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public String getReportFailedReason() {
        return reportFailedReason;
    }

    public void setReportFailedReason(String reportFailedReason) {
        this.reportFailedReason = reportFailedReason;
    }

    public String getWxPublicConfigChannelMsg() {
        return wxPublicConfigChannelMsg;
    }

    public void setWxPublicConfigChannelMsg(String wxPublicConfigChannelMsg) {
        this.wxPublicConfigChannelMsg = wxPublicConfigChannelMsg;
    }

    public WXPublicStatus getStatus() {
        return status;
    }

    public void setStatus(WXPublicStatus status) {
        this.status = status;
    }

    public WXPublicStatus getWeChantStatus() {
        return weChantStatus;
    }

    public void setWeChantStatus(WXPublicStatus weChantStatus) {
        this.weChantStatus = weChantStatus;
    }

    public WXPublicConfigStatus getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(WXPublicConfigStatus configStatus) {
        this.configStatus = configStatus;
    }

    public String getSubMerchantNo() {
        return subMerchantNo;
    }

    public void setSubMerchantNo(String subMerchantNo) {
        this.subMerchantNo = subMerchantNo;
    }
}
