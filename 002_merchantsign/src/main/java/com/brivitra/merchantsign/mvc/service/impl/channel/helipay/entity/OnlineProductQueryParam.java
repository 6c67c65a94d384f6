package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

/**
 * 商户产品查询参数(EntryAction的产品查询接口使用)
 */
public class OnlineProductQueryParam extends CommonProductQueryParam {
}
