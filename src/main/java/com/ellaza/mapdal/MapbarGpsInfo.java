/*
 * Holds one GPS fix: integer longitude, latitude and altitude, hop, ori and speed, a validity flag
 * and an optional DateTime. The private constructors and set overloads fill every field in one
 * call, and only the overloads that take year through second build a DateTime. Objects built any
 * other way keep dateTime null.
 */
package com.ellaza.mapdal;

/**
 * GPS信息.
 *
 */
public final class MapbarGpsInfo {
	/**
	 * 时间.
	 */
	public DateTime dateTime = null;
	/**
	 * 经度(用一个整数表示经度).
	 */
	public int longitude = 0;
	/**
	 * 纬度(用一个整数表示纬度).
	 */
	public int latitude  = 0;
	/**
	 * 高程.
	 */
	public int altitude  = 0;
	public int hop = 0;
	/**
	 * 车头方向.
	 */
	public int ori = 0;
	/**
	 * 速度.
	 */
	public int speed = 0;
	/**
	 * 是否有效.
	 */
	public boolean valid = false;

	/**
	 * Leaves every field at its default: zero numbers, valid false and dateTime null.
	 */
	public MapbarGpsInfo() {
		//do nothing
	}

	private MapbarGpsInfo(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed) {
		this.set(valid, longitude, latitude, altitude, hop, ori, speed);
	}

	private MapbarGpsInfo(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed, 
			short year, short month, short day, short hour, short minute, short second) {
		this.set(valid, longitude, latitude, altitude, hop, ori, speed, year, month, day, hour, minute, second);
	}

	private void set(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed) {
		this.valid = valid;
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
		this.hop = hop;
		this.ori = ori;
		this.speed = speed;
	}

	private void set(boolean valid, int longitude, int latitude, int altitude, int hop, int ori, int speed,
			short year, short month, short day, short hour, short minute, short second) {
		this.valid = valid;
		this.longitude = longitude;
		this.latitude = latitude;
		this.altitude = altitude;
		this.hop = hop;
		this.ori = ori;
		this.speed = speed;
		// A new DateTime is built from the six short parts on every call and replaces any earlier
		// one.
		this.dateTime = new DateTime(year, month, day, hour, minute, second);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MapbarGpsInfo [valid=").append(this.valid)
		       .append(", longitude=").append(this.longitude)
		       .append(", latitude=").append(this.latitude)
		       .append(", altitude=").append(this.altitude)
		       .append(", hop=").append(this.hop)
		       .append(", ori=").append(this.ori)
		       .append(", speed=").append(this.speed)
		       .append("]");

		return builder.toString();
	}

}
