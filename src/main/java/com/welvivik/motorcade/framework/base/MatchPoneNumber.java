/*
 * A static phone-number check: null is rejected, and the anchored pattern must match the whole
 * string, so "13000000000" passes while "12000000000" and "+8613000000000" fail.
 */
package com.welvivik.motorcade.framework.base;

import java.util.regex.Pattern;

/**
 * 手机号校验：1 开头的 11 位数字，第二位 3-9
 */
public class MatchPoneNumber {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String number) {
        return number != null && PHONE.matcher(number).matches();
    }
}
