/*
 * Helpers for the Fuiou channel: a partial update of a merchant sign record, and a mapping from a
 * code to a merchant type.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import com.brivitra.merchantsign.mvc.dal.mapper.MerchantSignDalMapper;
import com.brivitra.merchantsign.mvc.dao.model.AutoMsMerchantSign;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 富友工具类
 *
 */
@Component
public class FuiouConvertUtil {

    @Autowired
    private MerchantSignDalMapper merchantSignMapper;//进件信息DAO

    /**
     * 更新进件信息
     * @param id
     * @param status
     * @param merchantNo
     * @param signNo
     * @return
     */
    public int updateAutoMsMerchantSign(Long id, Byte status, String merchantNo, String signNo ,String data,String failMsg){
        // Only id and the non-null arguments are set, plus a fresh update time, so a null argument
        // leaves that field unset on the record passed to the selective update. The mapper's int
        // result is returned.
        AutoMsMerchantSign ms = new AutoMsMerchantSign();
        ms.setId(id);
        if(status != null ){
            ms.setStatus(status);
        }
        if (merchantNo != null ) {
            ms.setChannelMerchantNo(merchantNo);
        }
        if (signNo != null) {
            ms.setSignNo(signNo);
        }
        if (data != null) {
            ms.setData(data);
        }
        if (failMsg != null) {
            ms.setLastFailReason(failMsg);
        }
        ms.setUpdateTime(new Date());
        return merchantSignMapper.updateByPrimaryKeySelective(ms);
    }

    /**
     * 构造商户类别
     * @param initCode
     * @return
     */
    public String getMerchantType(String initCode){
    	// "A" gives "01", "B" gives "02", and every other value, "0" and "1" included, gives "03".
    	// A null code throws NullPointerException because a String switch dereferences it.
    	switch (initCode) {
		case "A":
			return "01";
		case "B":
			return "02";
		case "0":
		case "1":
			return "03";
		default:
			return "03";
		}
    }
}
