/*
 * Constants for Helipay check-pay calls: the "&" field separator, the gateway URL, the merchant
 * numbers and the MD5 signing key.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.domain;

public class HelipayConstant {
	
	public static final String SPLIT = "&";

	public static final String REQUEST_URL = "http://pay.trx.helipay.com/trx/app/interface.action";

	public static final String PA_MERCHANT_NO = "YOUR_MERCHANT_NO";

	public static final String MERCHANT_NO = "";

	public static final String SIGNKEY_MD5 = "YOUR_SIGN_KEY";
}
