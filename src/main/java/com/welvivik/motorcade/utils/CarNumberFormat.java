/*
 * Validates plate numbers with one precompiled regex. Null is rejected before any matching.
 */
package com.welvivik.motorcade.utils;

import java.util.regex.Pattern;

/**
 * 车牌号校验：省份简称 + 发证机关字母 + 5 位字母数字(新能源 6 位)，或 4 位字母数字 + 挂/学/警/港/澳
 */
public class CarNumberFormat {
    private static final Pattern CAR_NUMBER = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z]([A-Z0-9]{5,6}|[A-Z0-9]{4}[挂学警港澳])$",
            Pattern.CASE_INSENSITIVE);

    public static boolean isValid(String carNumber) {
        return carNumber != null && CAR_NUMBER.matcher(carNumber).matches();
    }
}
