package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

/**
 * 商户产品接口的参数及结果(EntryAction使用)
 */
public class OpenOnlineProductParam {
}
