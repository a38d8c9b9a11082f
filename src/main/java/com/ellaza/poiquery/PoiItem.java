/*
 * Value holder for one POI search hit, with position and entry points built from raw coordinates.
 * It can be converted to a PoiFavorite, and toString formats every field.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.mapdal.PoiFavorite;

public class PoiItem {
    public String name = null;
    public String address = null;
    public Point position = null;
    public Point entryPoint = null;
    public String phoneNum = null;
    public int distance = 0;
    public String typeName = null;

    /**
     * Private constructor: position and entryPoint are each built as a new Point from the given
     * coordinates.
     */
    private PoiItem(String name, String address, String phoneNum,
            String typeName, int distance, int x, int y, int entryX, int entryY) {
        this.name = name;
        this.address = address;
        this.phoneNum = phoneNum;
        this.typeName = typeName;
        this.distance = distance;
        this.position = new Point(x, y);
        this.entryPoint = new Point(entryX, entryY);
    }

    /**
     * The type, poiId and superType are set to 0, and the website argument is null. distance is
     * not carried over.
     */
    public PoiFavorite toPoiFavorite() {
        return new PoiFavorite(0, position.x, position.y, entryPoint.x,
                entryPoint.y, 0L, 0, name, address, phoneNum, null, typeName);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PoiItem [name=").append(name).append(", address=")
                .append(address).append(", position=").append(position)
                .append(", entryPoint=").append(entryPoint)
                .append(", phoneNum=").append(phoneNum).append(", distance=")
                .append(distance).append(", typeName=").append(typeName)
                .append("]");
        return builder.toString();
    }
}
