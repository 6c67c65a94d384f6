/*
 * Builds short order identifiers from the clock, random characters or a UUID, and computes the
 * difference in minutes between two dates.
 */
package com.brivitra.merchantsign.mvc.service.impl.channel.fuioupay.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * @apiNote 富友时间工具类
 */
public class FuiouTimeUtil {
    /**
     * Shared static formatters are not thread-safe; concurrent use of these fields can produce
     * garbled dates.
     */
    public static SimpleDateFormat sdf12 = new SimpleDateFormat("yyMMddHHmmss");
    public static SimpleDateFormat sdf6 = new SimpleDateFormat("yyMMdd");

    /**
     * 根据当前毫秒数生成最多12位的订单标识
     */
    public static String getOrderNoTime() {
        //当前毫秒数减去1300000000000
        Long orderNoLong = System.currentTimeMillis() - 1300000000000L;
        //转字符串
        String orderNoString = orderNoLong.toString();
        // Keeps at most the first 12 digits, so a longer value loses its lowest-order digits
        // rather than its leading ones.
        int length = orderNoString.length();
        //取 前12位
        int subLength = length > 12 ? 12 : length;
        return orderNoString.substring(0, subLength);
    }
    /**
     * 生成12位订单号(yyMMdd+6位随机字母数字)
     */
    public static String getOrderNo() {
        StringBuffer sb = new StringBuffer();
        String executeNo = RandomStringUtils.randomAlphanumeric(6);
        // A new formatter is created on each call rather than using the shared sdf6. The result is
        // 6 date digits plus 6 random characters, 12 in total.
        return sb.append(new SimpleDateFormat("yyMMdd").format(new Date())).append(executeNo).toString();
    }

    public static void main(String[] args) {
    }

    /**
     * 获取12字节订单号
     */
    public static String getOrderNo12() {
        return RandomStringUtils.randomAlphanumeric(12);
    }

    /**
     * 获取12字节 唯一标识
     * @return
     */
    public static String getUuid(){
        String uuid = UUID.randomUUID().toString().replace("-", "");
        // Dashes are removed first, so the 12 characters are all hex digits taken from the UUID's
        // first two groups.
        String uid = uuid.substring(0,12);
        return uid;
    }
    /**
     * 计算d1与d2相差的分钟数
     */
    public static Long getDiffMin(Date d1,Date d2){
        long milliSecond = d1.getTime() - d2.getTime();
        // Integer division truncates toward zero: 150000 ms gives 2 and -150000 ms gives -2. The
        // result is positive when d1 is later than d2.
        long min = milliSecond/(60 * 1000);
        return min;
    }
}
