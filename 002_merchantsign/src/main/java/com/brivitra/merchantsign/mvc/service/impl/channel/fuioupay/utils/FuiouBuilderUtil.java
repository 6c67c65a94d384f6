/*
 * Builds the parameter map for a Fuiou WeChat pre-create order used as a payment check, combining
 * fields from the ISV, fixed constants and values that are random or time-based on each call.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.config.FuiouPayConstant;
import com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.domain.FuiouPayIsv;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.RandomStringUtils;

public class FuiouBuilderUtil {

    /**
     * SimpleDateFormat is not thread-safe, so builds that use these static instances are
     * synchronized on the class.
     */
    private static SimpleDateFormat sdf_no = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private static SimpleDateFormat sdf_ts = new SimpleDateFormat("yyyyMMddHHmmss");
    private static SimpleDateFormat sdf_ss = new SimpleDateFormat("yyyyMMdd");
    private static SecureRandom random = new SecureRandom();

    /**
     * 微信下单验证参数生成
     *
     * @param mchntCd
     * @param isv
     * @return
     */
    public static synchronized Map<String, String> buildWxPreCreateParam(String mchntCd, FuiouPayIsv isv) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", "1");
        map.put("ins_cd", isv.getInsCd());
        map.put("mchnt_cd", mchntCd);
        map.put("term_id", FuiouPayConstant.term_id);
        // This gives 32 hex characters: a UUID string with its four dashes removed.
        map.put("random_str", UUID.randomUUID().toString().replaceAll("-", ""));

        // Empty placeholder; the pay service's run replaces it with the real signature after
        // signing.
        map.put("sign", "");
        // The description is the fixed prefix followed by a 17-digit timestamp to the millisecond.
        map.put("goods_des","测试"+sdf_no.format(new Date()));
        map.put("goods_detail", "");
        map.put("goods_tag", "");
        map.put("product_id", "");
        map.put("addn_inf", "");
        Calendar calendar = Calendar.getInstance();
        // The order number is the ISV's ins code, then the eight-digit yyyyMMdd day, then 18
        // random letters. The same calendar instant feeds txn_begin_ts, so the two values always
        // agree on the date.
        map.put("mchnt_order_no", isv.getInsCode() + sdf_ss.format(calendar.getTime()) + RandomStringUtils.randomAlphabetic(18));
        map.put("curr_type", "");
        map.put("order_amt", "1");
        map.put("term_ip", FuiouPayConstant.term_ip);
        map.put("txn_begin_ts", sdf_ts.format(calendar.getTime()));
        map.put("notify_url", "www.notify-host.example");
        map.put("limit_pay", "");
        map.put("trade_type", "FWC");
        map.put("openid", "");
        map.put("sub_openid", "YOUR_SUB_OPENID");
        map.put("sub_appid", "");
        return map;
    }


}
