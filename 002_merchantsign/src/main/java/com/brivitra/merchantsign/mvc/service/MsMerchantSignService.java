/*
 * Reads and creates merchant-sign records keyed by business merchant number and pay channel, and
 * lists them by status, by date, by merchant or by whether they need a refresh. getOrCreate
 * carries separate create and init flags next to the plain get.
 */
package com.brivitra.merchantsign.mvc.service;

import com.brivitra.merchantsign.api.enums.PayChannelEnum;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;

import java.util.Date;
import java.util.List;

public interface MsMerchantSignService {

	public AutoMsMerchantSign get(String outMerchantNo,PayChannelEnum payChannel);

	AutoMsMerchantSign getOrCreate(String outMerchantNo,PayChannelEnum payChannel,Boolean create,Boolean init);

	List<AutoMsMerchantSign> find(String outMerchantNo,PayChannelEnum payChannel,int status);

	List<AutoMsMerchantSign> findNeedRefresh();

	/**
	 * Takes a list of record ids and returns an int, unlike the other finders, which return
	 * records.
	 */
	int search(List<Long> ids);

	List<AutoMsMerchantSign> findMsEnabledFailedChannelBeforeQuickSign(String outMerchantNo, Date date);


    List<AutoMsMerchantSign> findMerChantSignByStatus(String outMerchantNo, List<Byte> statuslist);

	List<AutoMsMerchantSign> findMerchantSignByOutMerchantNo(String outMerchantNo, boolean aliCard);

	void createMerchant(String outMerchantNo);
}
