/*
 * One riding leg of a route: line name, duration in seconds, the stations passed and the leg's
 * shape. The private constructor unpacks a flat array of x,y ints into Points and sets the
 * inherited type field.
 */
package com.ellaza.bus;

import android.graphics.Point;

import java.util.Arrays;

/**
 * 公交线路片段。
 */
public final class BusSegment extends BusSegmentBase {
	/** 线路名称。 */
	public String lineName;

	/** 行程时间(秒)。 */
	public int duration;

	/** 经过站点ID列表。 */
	public String[] stationIds;

	/** 经过站点名称列表。 */
	public String[] stationNames;

	/** 坐标列表。 */
	public Point[] points;

	/**
	 * Private, so no Java code outside this class creates it; points must be non-null and of even
	 * length.
	 */
	private BusSegment(int type, String lineName, int duration,
			String[] stationIds, String[] stationNames, int[] points) {
		this.type = type;
		this.lineName = lineName;
		this.duration = duration;
		this.stationIds = stationIds;
		this.stationNames = stationNames;

		// Pair unpacking: {5,6,7,8} gives 2 Points, (5,6) and (7,8).
		this.points = new Point[points.length >> 1];
		for (int i = 0; i < points.length; i += 2) {
			this.points[i >> 1] = new Point(points[i], points[i + 1]);
		}
	}

	/**
	 * The points array is left out of the printed text.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BusSegment [type=");
		builder.append(type);
		builder.append(", lineName=");
		builder.append(lineName);
		builder.append(", duration=");
		builder.append(duration);
		builder.append(", stationIds=");
		builder.append(Arrays.toString(stationIds));
		builder.append(", stationNames=");
		builder.append(Arrays.toString(stationNames));
		builder.append("]");
		return builder.toString();
	}

}
