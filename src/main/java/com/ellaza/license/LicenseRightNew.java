/*
 * Holds an app name, a key and an expiry DateTime. The only setter is private, so the public
 * fields are otherwise filled in directly or left null.
 */
package com.ellaza.license;

public class LicenseRightNew {
  public String appName = null;
  public String key = null;
  public DateTime expiredTime = null;

  private void set(String appName, String key,
      // 年月日，时分秒
      final short year, final short month, final short day, final short hours, final short minutes,
      final short seconds) {
    this.appName = appName;
    this.key = key;
    // Parameters arrive as year, month, day, hours, minutes, seconds, and are reordered here to
    // match DateTime's hours-first constructor.
    this.expiredTime = new DateTime(hours, minutes, seconds, year, month, day);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // appName and key append as null when unset, but expiredTime must be set before this runs.
    sb.append("{appName: ").append(appName).append(", key: ").append(key).append(", expiredTime: ")
        .append(expiredTime.toString())
        .append("}");
    return sb.toString();
  }
}
