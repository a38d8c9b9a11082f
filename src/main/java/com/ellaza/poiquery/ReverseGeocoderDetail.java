/*
 * Holds one reverse-geocoding result: a queried position, a navigation position, distances, a type
 * code, and address text at region, POI and road level. The private constructor takes the two
 * points as separate x and y ints. toPoiFavorite flattens the fields back into that same argument
 * order for a native call that builds a PoiFavorite. All fields are public and mutable, so
 * toPoiFavorite uses their current values, including any changes made after construction.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import com.ellaza.mapdal.PoiFavorite;

public class ReverseGeocoderDetail {
	public Point pos;
	public int distance;
	public int roadDistance;
	public Point naviPos;
	public int type;
	public String province;
	public String city;
	public String area;
	public String typeName;
	public String poiDirection;
	public String poiArea;
	public String poiCity;
	public String poiName;
	public String poiAddress;
	public String roadName;
	public String roadDirection;
	public String roadLevel;

	/**
	 * Private. Each call builds two new Point objects from the int coordinates, so pos and naviPos
	 * are never shared with another object at construction.
	 */
	private ReverseGeocoderDetail(int posdx, int posdy, int distance,
			int roaddistance, int navidx, int navidy, int type,
			String province, String city, String area, String typeName,
			String poiDirection, String poiArea, String poiCity,
			String poiName, String poiAddress, String roadName,
			String roadDirection, String roadLevel) {
		super();
		this.pos = new Point(posdx, posdy);
		this.distance = distance;
		this.roadDistance = roaddistance;
		this.naviPos = new Point(navidx, navidy);
		this.type = type;
		this.province = province;
		this.city = city;
		this.area = area;
		this.typeName = typeName;
		this.poiDirection = poiDirection;
		this.poiArea = poiArea;
		this.poiCity = poiCity;
		this.poiName = poiName;
		this.poiAddress = poiAddress;
		this.roadName = roadName;
		this.roadDirection = roadDirection;
		this.roadLevel = roadLevel;
	}

	
	/**
	 * Reads pos.x and naviPos.x directly, so setting either public field to null makes this throw
	 * NullPointerException. The argument order must stay aligned with nativeToPoiFavorite.
	 */
	public PoiFavorite toPoiFavorite() {
		return nativeToPoiFavorite(pos.x, pos.y, distance, roadDistance,
				naviPos.x, naviPos.y, type, province, city, area, typeName,
				poiDirection, poiArea, poiCity, poiName, poiAddress, roadName,
				roadDirection, roadLevel);
	}

	
	private static native PoiFavorite nativeToPoiFavorite(int posdx, int posdy,
			int distance, int roaddistance, int navidx, int navidy, int type,
			String province, String city, String area, String typeName,
			String poiDirection, String poiArea, String poiCity,
			String poiName, String poiAddress, String roadName,
			String roadDirection, String roadLevel);

	/**
	 * pos and naviPos are printed through Point.toString, and null strings print as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ReverseGeocoderDetail [pos=").append(pos)
				.append(", distance=").append(distance)
				.append(", roadDistance=").append(roadDistance)
				.append(", naviPos=").append(naviPos).append(", type=")
				.append(type).append(", province=").append(province)
				.append(", city=").append(city).append(", area=").append(area)
				.append(", typeName=").append(typeName)
				.append(", poiDirection=").append(poiDirection)
				.append(", poiArea=").append(poiArea).append(", poiCity=")
				.append(poiCity).append(", poiName=").append(poiName)
				.append(", poiAddress=").append(poiAddress)
				.append(", roadName=").append(roadName)
				.append(", roadDirection=").append(roadDirection)
				.append(", roadLevel=").append(roadLevel).append("]");
		return builder.toString();
	}

}
