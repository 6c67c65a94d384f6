/*
 * Holds fixed values for the bestpay utilities: a base host, a separate HOST_V3 host, and default
 * transaction code and channel strings.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.payservice.util.bestpay.common;

public final class Constant {

    public static final String HOST = "https://webpaywg.bestpay.com.cn";

    public static final String HOST_V3 = "https://mapi.bestpay.com.cn";

    public static final String DEFAULT_TRANSACTION_CODE = "01";

    public static final String DEFAULT_CHANNEL = "05";
}
