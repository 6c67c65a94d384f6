package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.domain;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseResponse {

	/**
	 * Excluded from fastjson output so the sign is never serialized.
	 */
	@JSONField(serialize = false)
	public String getSign() {
		// Calls itself, so any call recurses until the stack overflows.
		return getSign();
	}

}
