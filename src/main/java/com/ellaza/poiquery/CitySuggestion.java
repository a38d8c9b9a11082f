/*
 * Value holder for one suggested city: its full and simple names, admin code and center point. The
 * constructor builds the center Point from x and y, and toString lists the fields.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

public class CitySuggestion {
    public String name = null;
    public String simpleName = null;
    public Point center = null;
    public String adminCode = null;

    /**
     * adminCode is passed before the coordinates, in a different order from the fields.
     */
    public CitySuggestion(String name, String simpleName, String adminCode,
            int x, int y) {
        this.name = name;
        this.simpleName = simpleName;
        this.center = new Point(x, y);
        this.adminCode = adminCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CitySuggestion [name=").append(name)
                .append(", simpleName=").append(simpleName).append(", center=")
                .append(center).append(", adminCode=").append(adminCode)
                .append("]");
        return builder.toString();
    }
}
