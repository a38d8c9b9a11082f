/*
 * Splits a comma-separated string into integers. Null or empty input gives an empty list.
 */
package com.welvivik.motorcade.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹数据(经纬度、速度、油耗、时间)的数字串解码。
 * 编码：以逗号分隔的十进制整数，第一个为绝对值，其后每个为与前一个的差值，如 "11639000,12,-3"；
 * decodeNumber 只还原出这些整数，累加由调用者完成。
 */
public class NumeralCoder {

    public static List<Integer> decodeNumber(String encoded) {
        List<Integer> numbers = new ArrayList<Integer>();
        if (TextUtils.isEmpty(encoded)) {
            return numbers;
        }
        for (String s : encoded.split(",")) {
            // Spaces around each piece are trimmed, but an empty or non-numeric piece throws
            // NumberFormatException. The documented example yields 11639000, 12 and -3, which the
            // caller sums to 11639000, 11639012 and 11639009.
            numbers.add(Integer.parseInt(s.trim()));
        }
        return numbers;
    }
}
