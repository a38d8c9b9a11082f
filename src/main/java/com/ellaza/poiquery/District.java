/*
 * Value holder for an administrative district: its name, city code, admin code, center point and
 * level. The constructor wraps x and y in a Point.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

public class District {
	public String name = null;
	public String adminCode = null;
	public Point center = null;
	public int level = 0;
	public String cityCode = null;

	/**
	 * cityCode comes before adminCode here, so swapping the two strings compiles silently.
	 */
	public District(String name, String cityCode, String adminCode, int x, int y, int level) {
		this.name = name;
		this.adminCode = adminCode;
		this.center = new Point(x, y);
		this.level = level;
		this.cityCode = cityCode;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The admin code is printed under the label "adCode".
		builder.append("District [name=").append(name).append(", adCode=").append(adminCode).append(", center=")
				.append(center).append(", level=").append(level).append(", cityCode=").append(cityCode).append("]");
		return builder.toString();
	}
}
