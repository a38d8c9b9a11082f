/*
 * One walking leg of a route: distance, text descriptions and a shape given as a flat x,y int
 * array that the private constructor unpacks into Points.
 */
package com.ellaza.bus;

import android.graphics.Point;

/**
 * 步行片段。
 */
public final class BusWalkSegment extends BusSegmentBase {
	/** 离下个片段距离。 */
	public float distance;

	/** 片段描述。 */
	public String desc;

	/** 行驶方向描述。 */
	public String direction;

	/** 坐标点。 */
	public Point[] points;

	private BusWalkSegment(int type, float distance, String desc,
			String direction, int[] points) {
		this.type = type;
		this.distance = distance;
		this.desc = desc;
		this.direction = direction;

		// Half the int count gives the number of points, with i >> 1 as each pair's slot; the
		// array must be non-null and of even length.
		this.points = new Point[points.length >> 1];
		for (int i = 0; i < points.length; i += 2) {
			this.points[i >> 1] = new Point(points[i], points[i + 1]);
		}
	}

	/**
	 * points are not printed.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BusWalkSegment [");
		builder.append("type");
		builder.append(type);
		builder.append(", distance=");
		builder.append(distance);
		builder.append(", desc=");
		builder.append(desc);
		builder.append(", direction=");
		builder.append(direction);
		builder.append("]");
		return builder.toString();
	}

}
