/*
 * Validates a phone number against one anchored regex, and null is rejected. A mobile number is 1,
 * then a digit from 3 to 9, then nine more digits. A landline is 0, then 2 or 3 digits, then 7 or
 * 8 digits.
 */
package com.welvivik.motorcade.utils;

import java.util.regex.Pattern;

/**
 * 电话号码校验：11 位手机号，或带区号的固定电话(区号与号码间可有 "-")
 */
public class PhoneNumberFormat {
    private static final Pattern PHONE = Pattern.compile("^(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})$");

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
    }
}
