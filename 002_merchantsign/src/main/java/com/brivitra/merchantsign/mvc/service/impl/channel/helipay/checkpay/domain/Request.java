/*
 * Contract for a Helipay request tied to its response class. It exposes scan signing and
 * encryption keys, and fastjson skips all three getters when serializing.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.domain;

import com.alibaba.fastjson.annotation.JSONField;

public interface Request<T> {
	@JSONField(serialize = false)
	public Class<T> getResponseClass();

	@JSONField(serialize = false)
	public String getScanSignKey();

	@JSONField(serialize = false)
	public String getScanEncryptKey();
}
