/*
 * Builds the uppercase initials used to sort and group contacts.
 */
package com.welvivik.motorcade.widget.slidingContact.common;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 联系人姓名工具
 */
public class ContactsUtils {

    /**
     * 姓名的首字母缩写(大写)：汉字取拼音首字母，如 "张三" -> "ZS"。
     * 不以字母开头时前加 "#"，排在最后
     */
    public static String getAbbreviation(String name) {
        StringBuilder abbreviation = new StringBuilder();
        if (name != null) {
            // Every character of the trimmed name contributes one letter. A Chinese character
            // gives the first letter of its first pinyin reading, and other characters are kept as
            // they are, so "Tom" becomes "TOM".
            for (char c : name.trim().toCharArray()) {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
                if (pinyin != null && pinyin.length > 0) {
                    c = pinyin[0].charAt(0);
                }
                abbreviation.append(Character.toUpperCase(c));
            }
        }
        // A null, empty or non-letter-initial name gets "#" in front. For example, "3a" becomes
        // "#3A" and an empty name becomes "#".
        if (abbreviation.length() == 0 || abbreviation.charAt(0) < 'A' || abbreviation.charAt(0) > 'Z') {
            abbreviation.insert(0, '#');
        }
        return abbreviation.toString();
    }
}
