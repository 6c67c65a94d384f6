/*
 * Lists the two bestpay interface versions, V2 and V3.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.checkpay.payservice.util.bestpay.common;

public enum InterfaceVersion {

    V2, V3
}
