/*
 * Value holder for one city in a distribution result: its name, admin code, center point and a
 * count. The constructor builds the center Point from the given x and y, and toString formats all
 * four fields for logging.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

public class CityDistribution {
    public String name = null;
    public String adminCode = null;
    public Point center = null;
    public int num = 0;

    public CityDistribution(String name, String adminCode, int x, int y, int num) {
        this.name = name;
        this.adminCode = adminCode;
        this.center = new Point(x, y);
        this.num = num;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CityDistribution [name=").append(name)
                .append(", adminCode=").append(adminCode).append(", center=")
                .append(center).append(", num=").append(num).append("]");
        return builder.toString();
    }
}
