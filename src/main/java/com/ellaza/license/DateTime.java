/*
 * Holds a date and time of day in six public short fields, filled either from explicit values or
 * from the device clock read in GMT. toTimestamp passes the fields to a native routine for
 * conversion and can scale the result from seconds to milliseconds. isValid checks each field's
 * range on its own and does not call the native code.
 */
package com.ellaza.license;

import android.text.format.Time;

public final class DateTime {
  private static final short UNIX_BASIC_YEAR = 1970;
  /**
   * Index 0 is padding, so a month of 1 to 12 indexes its own day count directly.
   */
  private static final short[] DAYS_OF_MONTH = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

  public DateTime(final short hours, final short minutes, final short seconds, final short year,
      final short month, final short day) {
    set(hours, minutes, seconds, year, month, day);
  }

  public DateTime() {
    // The Time is built in the GMT zone, so the fields hold UTC values rather than local time.
    final Time tim = new Time("GMT");
    tim.setToNow();

    hours = (short) tim.hour;
    minutes = (short) tim.minute;
    seconds = (short) tim.second;
    year = (short) tim.year;
    month = (short) (tim.month + 1); // android is from 0~11
    day = (short) tim.monthDay;
  }

  public void set(final short hours, final short minutes, final short seconds, final short year,
      final short month, final short day) {
    this.hours = hours;
    this.minutes = minutes;
    this.seconds = seconds;
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public long toTimestamp() {
    return toTimestamp(false);
  }

  // millis: return the timestamp in milliseconds instead of seconds
  public long toTimestamp(final boolean millis) {
    final long timestamp = nativeToTimestamp(hours, minutes, seconds, year, month, day);
    // The scaling is done in long arithmetic, so 1000 seconds becomes 1000000 milliseconds without
    // int overflow.
    return (millis ? (timestamp * 1000) : timestamp);
  }

  public boolean isValid() {
    // The && chain checks month against 1 to 12 before it reads DAYS_OF_MONTH[month], so a month
    // of 0 or 13 returns false instead of indexing out of bounds.
    return (year >= UNIX_BASIC_YEAR && month >= 1 && month <= 12 && day >= 1
        && day <= DAYS_OF_MONTH[month]
        && hours >= 0 && hours <= 23 && minutes >= 0 && minutes <= 59 && seconds >= 0 && seconds <= 59);
  }

  @Override
  public String toString() {
    // Fields print without zero padding, so 9 hours, 5 minutes and 3 seconds appear as 9:5:3.
    return year + "/" + month + "/" + day + " " + hours + ":" + minutes + ":" + seconds;
  }

  private static native long nativeToTimestamp(short hours, short minutes, short seconds,
      short year, short month, short day);

  public short hours;
  public short minutes;
  public short seconds;
  public short year;
  public short month;
  public short day;

}
