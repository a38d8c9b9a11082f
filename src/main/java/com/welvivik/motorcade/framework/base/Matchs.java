/*
 * A static password check: null is rejected, and the whole string must fit the pattern, so
 * "abc123" passes while "abc 12" fails, because a space lies outside the allowed range.
 */
package com.welvivik.motorcade.framework.base;

import java.util.regex.Pattern;

/**
 * 输入规则校验
 */
public class Matchs {
    /** 6-20位半角字符(字母、数字、符号)，不含空格 */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");

    public static boolean matchPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
