/*
 * Holds one configuration row that links a merchant type and a pay channel id to an MCC value and
 * two channel-side parameter strings. Lombok generates equals, hashCode and toString over all six
 * fields. The hand-written accessors take the place of Lombok's own and store each value exactly
 * as given, with no trimming or null check.
 */
package com.brivitra.merchantsign.mvc.dao.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class AutoMsTypeMccConfig {
    private Long id;
	/**
	 * 商户类型
	 */
    private String merchantType;
    /**
     * Boxed Integer, so it may be null; Lombok's generated equals treats two nulls as equal.
     */
    private Integer payChannelId;
    /**
	 *  商户MCC参数值
	 */
    private String autoMccValue;
    /**
	 *  渠道商户参数值
	 */
    private String channelMccParam;
    /**
	 *  渠道商户参数值1
	 */
    private String channelMccParam1;
    public Long getId() {
		return id;
	}
	public String getMerchantType() {
		return merchantType;
	}
	public Integer getPayChannelId() {
		return payChannelId;
	}
	public String getAutoMccValue() {
		return autoMccValue;
	}
	public String getChannelMccParam() {
		return channelMccParam;
	}
	public String getChannelMccParam1() {
		return channelMccParam1;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setMerchantType(String merchantType) {
		this.merchantType = merchantType;
	}
	public void setPayChannelId(Integer payChannelId) {
		this.payChannelId = payChannelId;
	}
	public void setAutoMccValue(String autoMccValue) {
		this.autoMccValue = autoMccValue;
	}
	public void setChannelMccParam(String channelMccParam) {
		this.channelMccParam = channelMccParam;
	}
	public void setChannelMccParam1(String channelMccParam1) {
		this.channelMccParam1 = channelMccParam1;
	}

}
