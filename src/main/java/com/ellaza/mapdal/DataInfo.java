/*
 * Holds one downloadable data item's id and expiry time; set replaces both, building a fresh
 * DateTime from the six short fields, so an earlier DateTime instance is not changed.
 */
package com.ellaza.mapdal;

/**
 * Class for storing information about download data
 *
 */
public final class DataInfo {
	public String id; // 数据项的ID
	public DateTime expiredTime; // 数据的过期时间
	public DataInfo(String id, short hours, short minutes, short seconds, short year,
			short month, short day) {
		set(id, hours, minutes, seconds, year, month, day);
	}
	public void set(String id, short hours, short minutes, short seconds, short year,
			short month, short day) {
		this.id = id;
		this.expiredTime = new DateTime(hours, minutes, seconds, year, month, day);
	}
  	
    /**
     * Prints the expiry through DateTime.toString, e.g. "DataInfo [id=a, expiredTime=2024/03/07
     * 09:05:00]".
     */
    @Override
  	public String toString() {
  		StringBuilder builder = new StringBuilder();
  		builder.append("DataInfo [id=");
  		builder.append(id);
  		builder.append(", expiredTime=");
  		builder.append(expiredTime);
  		builder.append("]");
  		return builder.toString();
  	}
}
