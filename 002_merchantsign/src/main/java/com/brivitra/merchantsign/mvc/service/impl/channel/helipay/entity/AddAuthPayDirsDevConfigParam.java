package com.brivitra.merchantsign.mvc.service.impl.channel.helipay.entity;

/**
 * 分账扫码设备添加参数(EntryAction使用)
 */
public class AddAuthPayDirsDevConfigParam {
}
