/*
 * Formats millisecond timestamps into fixed patterns and parses text back into milliseconds. Each
 * call uses a new SimpleDateFormat with Locale.CHINA and the device's default time zone.
 */
package com.welvivik.motorcade.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：getDate_XXX(毫秒) 按方法名中的格式输出
 */
public class TimeUtil {

    /**
     * Returns wall-clock milliseconds since the epoch, the unit that every formatter here takes.
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** yyyy_MM_dd */
    public static String getDate_(long time) {
        return format(time, "yyyy_MM_dd");
    }

    /** MM-dd */
    public static String getDate_MMdd(long time) {
        return format(time, "MM-dd");
    }

    /** MM-dd HH:mm */
    public static String getDate_MMddHHmm(long time) {
        return format(time, "MM-dd HH:mm");
    }

    /** yyyyMMdd */
    public static String getDate_yyyyMMdd(long time) {
        return format(time, "yyyyMMdd");
    }

    /** yyyy-MM-dd */
    public static String getDate_yyyyMMdd1(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDate_yyyyMMddHHmm(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getDate_yyyyMMddHHmmss(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 按 pattern 解析时间字符串，返回毫秒
     */
    public static long stringToLong(String date, String pattern) throws ParseException {
        // Parsing starts at the beginning of the text and throws ParseException when no date can
        // be read there. Text after the matched pattern is ignored.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
    }

    /**
     * A fresh formatter on each call means no mutable formatter is shared between threads, at the
     * cost of one allocation per call.
     */
    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
