/*
 * Unified order reply adding payData to the fields of UnionpayBaseResp.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.unionpay.resp;

import lombok.Data;
import lombok.ToString;

/**
 * 统一下单回参
 */
@Data
@ToString
public class UnionpayUnifiedorderResp extends UnionpayBaseResp {

    private String payData;

}
