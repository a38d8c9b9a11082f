/*
 * Formats numbers as strings with at most one decimal digit by cutting, not rounding, the text
 * after the point: 3.14159 gives "3.1" and -2.75 gives "-2.7".
 */
package com.welvivik.motorcade.utils;

import android.text.TextUtils;

public class NumberUtils {
    /**
     * Strings with zero or one decimal digit come back exactly as Java printed them, so 2.0f stays
     * "2.0".
     */
    public static String OneDecimal(float number){
        String numberStr = number+"";
        String result = number+"";
        if(numberStr.contains(".")){
            String[] numbers = numberStr.split("\\.");
            String integerPart = numbers[0];
            String decimal = numbers[1];
            if(!TextUtils.isEmpty(decimal)&&decimal.length()>1){
                decimal = decimal.substring(0,1);
                result = integerPart+"."+decimal;
            }
        }
        return result;

    }
    public static String OneDecimal(double number){
        String numberStr = number+"";
        String result = number+"";
        if(numberStr.contains(".")){
            String[] numbers = numberStr.split("\\.");
            String integerPart = numbers[0];
            String decimal = numbers[1];
            if(!TextUtils.isEmpty(decimal)&&decimal.length()>1){
                decimal = decimal.substring(0,1);
                result = integerPart+"."+decimal;
            }
        }
        return result;

    }
    /**
     * Unlike the numeric overloads, this one also pads: null, empty or "0" become "0.0", "12"
     * becomes "12.0", and "12.345" becomes "12.3".
     */
    public static String OneDecimal(String number){
        if(TextUtils.isEmpty(number)||number.equals("0")){
            number = "0.0";
        }else {
            if (!number.contains(".")) {
                number = number + ".0";
            } else {
                String[] numbers = number.split("\\.");
                String integerPart = numbers[0];
                String decimal = numbers[1];
                if (!TextUtils.isEmpty(decimal) && decimal.length() > 1) {
                    decimal = decimal.substring(0, 1);
                    number = integerPart + "." + decimal;
                }
            }
        }
        return number;

    }
}
