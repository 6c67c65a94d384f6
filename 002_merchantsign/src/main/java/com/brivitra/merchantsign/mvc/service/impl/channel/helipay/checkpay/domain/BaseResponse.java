package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.domain;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Response base for Helipay. It holds the sign value, and because its getter is marked
 * serialize=false, fastjson leaves it out of output.
 */
public class BaseResponse {

	private String sign;

	@JSONField(serialize = false)
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
