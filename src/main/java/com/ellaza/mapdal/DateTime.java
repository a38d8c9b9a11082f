/*
 * Stores a calendar date and clock time as six short fields, filled from arguments or from the
 * current GMT time. It checks them against the Gregorian calendar from 1970 on and formats them as
 * "yyyy/MM/dd HH:mm:ss". Conversion to a Unix timestamp is done by native code.
 */
package com.ellaza.mapdal;

import android.text.format.Time;

/**
 * @brief 时间类
 *
 * 一个简单表示时间的结构
 */
public final class DateTime { 
	
	/** 时 */
	public short hours;
	/** 分 */
	public short minutes;
	/** 秒 */
	public short seconds;
	/** 年，至少4位 */
	public short year;
	/** 月 */
	public short month;
	/** 日 */
	public short day;
	
	/**
	 * @brief 构造函数
	 * 
	 * 构造一个时间类
	 * 
	 * @param hours		时
	 * @param minutes	分
	 * @param seconds	秒
	 * @param year		年
	 * @param month		月
	 * @param day		日
	 */
	public DateTime(short hours, short minutes, short seconds, short year, short month, short day) {
        set(hours, minutes, seconds, year, month, day);
    }
    public void set(short hours, short minutes, short seconds,
                    short year, short month, short day) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.year = year;
        this.month = month;
        this.day = day;
	}
	// 当前 GMT 时间
	public DateTime() {
		Time now = new Time("GMT");
		now.setToNow();
        this.hours = (short) now.hour;
       	this.minutes = (short) now.minute;
    	this.seconds = (short) now.second;
    	this.year = (short) now.year;
    	// android.text.format.Time numbers months 0 to 11, while this class uses 1 to 12.
    	this.month = (short) (now.month + 1);
    	this.day = (short) now.monthDay;
	}

    public long toTimestamp() {
        return toTimestamp(false);
    }
	/**
	 * @brief 转换成时间戳
	 * 
	 * @Note Unix 时间戳从1970年开始算起，对于时间早于1970年的一天，其时间戳为负数
	 * @param millisFormat	true-时间戳精确到毫秒, false-时间戳精确到秒
	 * @return 时间戳
	 */
	public long toTimestamp(boolean millisFormat) {
	    long ret = nativeToTimestamp(hours, minutes, seconds, year, month, day);
		// The native result is in seconds; millisFormat scales it by 1000, e.g. 1000 s becomes
		// 1000000 ms.
		return millisFormat ? ret * 1000 : ret;
	}
	private static native long nativeToTimestamp(short hours, short minutes, short seconds,
                short year, short month, short day);

    private static final short UNIX_BASIC_YEAR = 1970;
    /**
     * Index 0 is padding so that a 1-based month indexes directly; February holds 28, and isValid
     * adds the leap day.
     */
    private static final short[] DAYS_OF_MONTH = {
            0,  31, 28, 31,
            30, 31, 30, 31,
            31, 30, 31, 30,
            31
    };
    private boolean isLeapYear() {
        // Gregorian rule: 2000 and 2024 are leap years, 1900 is not.
        return year % 400 == 0 || (year % 4 == 0 && year % 100 != 0);
    }

	/**
	 * @brief 检查时间的有效性
	 * 
	 * 检查时间的有效性
	 * 
	 * @return true - 时间有效 , false - 时间无效
	 */
	public boolean isValid() {
		// Checked first because month indexes DAYS_OF_MONTH, which would throw outside 1 to 12.
		if (month < 1 || month > 12) {
			return false;
		}
		int maxMonthDays = DAYS_OF_MONTH[month];
        if (month == 2) {
            maxMonthDays = isLeapYear() ? maxMonthDays + 1 : maxMonthDays;
        } else {
            // do nothing
        }
        boolean ret = true;
        ret = ret && year >= UNIX_BASIC_YEAR;
        ret = ret && month >= 1 && month <= 12;
        ret = ret && day >= 1 && day <= maxMonthDays;
        ret = ret && hours >= 0 && hours <= 23;
        ret = ret && minutes >= 0 && minutes <= 59;
        ret = ret && seconds >= 0 && seconds <= 59;
        return ret;
	}

    /**
     * Pads to two digits, e.g. 7 becomes "07"; negative values are also under 10 and get the zero
     * too, e.g. -3 becomes "0-3".
     */
    private String stuffZero(short num) {
        StringBuilder sb = new StringBuilder();
        if (num < 10) {
            return sb.append("0").append(num).toString();
        }
        return sb.append(num).toString();
    }
	@Override
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("/")
            .append(stuffZero(month)).append("/")
            .append(stuffZero(day)).append(" ")
            .append(stuffZero(hours)).append(":")
            .append(stuffZero(minutes)).append(":")
            .append(stuffZero(seconds));
        return sb.toString();
	}
}
