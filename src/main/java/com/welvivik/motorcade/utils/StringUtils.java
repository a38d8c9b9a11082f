/*
 * String helpers that choose between values by emptiness and cut JSON object text out of a
 * wrapping string.
 */
package com.welvivik.motorcade.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * 为空时返回 defValue，否则返回 value
     */
    public static String ifEmpty(String value, String defValue) {
        // Null and the empty string both count as empty, because TextUtils.isEmpty checks both.
        return ifEmpty(value, defValue, value);
    }

    /**
     * 为空时返回 defValue，否则返回 notEmptyValue
     */
    public static String ifEmpty(String value, String defValue, String notEmptyValue) {
        return TextUtils.isEmpty(value) ? defValue : notEmptyValue;
    }

    /**
     * 取出字符串中的 JSON 对象文本：去掉引号的转义，以及 {...} 以外的包裹字符
     */
    public static String getJsonStr(String str) {
        // Take "{\"a\":1}" wrapped in quotes. After unescaping, the braces sit at 1 and 7, so
        // {"a":1} is returned. Without a brace pair, the unescaped text is returned whole. A null
        // str throws.
        String json = str.replace("\\\"", "\"");
        int start = json.indexOf('{');
        int end = json.lastIndexOf('}');
        return start >= 0 && end > start ? json.substring(start, end + 1) : json;
    }
}
