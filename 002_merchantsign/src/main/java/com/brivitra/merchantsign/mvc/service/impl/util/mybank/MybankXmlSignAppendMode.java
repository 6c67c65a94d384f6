/*
 * Integer codes telling the XML signer where the Signature element goes.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.mybank;

public class MybankXmlSignAppendMode {

	/**
	 * 作为孩子
	 */
	public static final int AS_CHILDREN = 1;
	/**
	 * 作为兄弟
	 */
	public static final int AS_BROTHER = 2;

}
