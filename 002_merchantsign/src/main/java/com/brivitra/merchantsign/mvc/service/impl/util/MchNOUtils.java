/*
 * Builds merchant numbers from the current second plus a random six-digit suffix.
 */
package com.brivitra.merchantsign.mvc.service.impl.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 商户号生成工具
 */
public final class MchNOUtils {

    private MchNOUtils() {
    }

    /**
     * 生成商户号:yyyyMMddHHmmss + 6位随机数
     */
    public static String gen() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The random value lies in 0..999999 and is zero-padded, so a draw of 42 becomes 000042
        // and every result is 20 characters.
        return time + String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
    }
}
