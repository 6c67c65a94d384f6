/*
 * Converts a millisecond timestamp string to yyyy-MM-dd in the JVM's default time zone.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.fshows;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首展日期转换
 */
public class FshowsDateUtil {

    /**
     * 毫秒时间戳转yyyy-MM-dd
     */
    public static String stampToDate(String stamp) {
        // Spaces are trimmed first; non-numeric text throws.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(stamp.trim())));
    }
}
