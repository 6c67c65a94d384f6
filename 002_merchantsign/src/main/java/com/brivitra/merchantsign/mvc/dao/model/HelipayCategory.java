/*
 * Holds one category row that links merchant type identifiers to MCC values in several schemes,
 * together with a provider industry id, a channel parent class, three levels of category names and
 * two support flags. Every field is a String except the Long id, and the setters store values
 * unchanged, with no trimming. Lombok generates equals, hashCode and toString over every field.
 */
package com.brivitra.merchantsign.mvc.dao.model;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class HelipayCategory implements Serializable {
    /**
     * Boxed Long, null until assigned; Lombok's equals treats two null ids as equal, so rows
     * without an id compare by their other fields alone.
     */
    private Long id;
	/**
	 * 商品标识(多个以逗号分开)
	 */
    private String merchant_type;
    /**
	 *  公共MCC
	 */
    private String mcc_public;
    /**
	 *  合利宝MCC
	 */
    private String mcc_helipay;
    /**
	 *  合利宝行业ID
	 */
    private String industry_helipay;
    /**
	 *  微信MCC
	 */
    private String subclass_wechat;
    /**
	 *  微信MCC大类
	 */
    private String parentclass_wechat;
    /**
	 *  51MCC1级分类
	 */
    private String mcc1_name;
    /**
	 *  51MCC2级分类
	 */
    private String mcc2_name;
    /**
	 *  51MCC3级分类
	 */
    private String mcc3_name;
    /**
	 *  创建时间
	 */
    private String create_time;
    /**
	 *  是否支持线上 1：支持
	 */
    private String custom_field1;
    /**
	 *  是否支持线下 1：支持
	 */
    private String custom_field2;
	public Long getId() {
		return id;
	}
	public String getMerchant_type() {
		return merchant_type;
	}
	public String getMcc_public() {
		return mcc_public;
	}
	public String getMcc_helipay() {
		return mcc_helipay;
	}
	public String getIndustry_helipay() {
		return industry_helipay;
	}
	public String getSubclass_wechat() {
		return subclass_wechat;
	}
	public String getParentclass_wechat() {
		return parentclass_wechat;
	}
	public String getMcc1_name() {
		return mcc1_name;
	}
	public String getMcc2_name() {
		return mcc2_name;
	}
	public String getMcc3_name() {
		return mcc3_name;
	}
	/**
	 * The creation time is kept as a String, so its format is whatever the caller or data source
	 * supplies, and no date parsing happens here.
	 */
	public String getCreate_time() {
		return create_time;
	}
	/**
	 * Both flag getters return the raw String. According to the field comments, the value "1"
	 * marks support, and nothing in this class restricts the flags to other values.
	 */
	public String getCustom_field1() {
		return custom_field1;
	}
	public String getCustom_field2() {
		return custom_field2;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setMerchant_type(String merchant_type) {
		this.merchant_type = merchant_type;
	}
	public void setMcc_public(String mcc_public) {
		this.mcc_public = mcc_public;
	}
	public void setMcc_helipay(String mcc_helipay) {
		this.mcc_helipay = mcc_helipay;
	}
	public void setIndustry_helipay(String industry_helipay) {
		this.industry_helipay = industry_helipay;
	}
	public void setSubclass_wechat(String subclass_wechat) {
		this.subclass_wechat = subclass_wechat;
	}
	public void setParentclass_wechat(String parentclass_wechat) {
		this.parentclass_wechat = parentclass_wechat;
	}
	public void setMcc1_name(String mcc1_name) {
		this.mcc1_name = mcc1_name;
	}
	public void setMcc2_name(String mcc2_name) {
		this.mcc2_name = mcc2_name;
	}
	public void setMcc3_name(String mcc3_name) {
		this.mcc3_name = mcc3_name;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setCustom_field1(String custom_field1) {
		this.custom_field1 = custom_field1;
	}
	public void setCustom_field2(String custom_field2) {
		this.custom_field2 = custom_field2;
	}

}
