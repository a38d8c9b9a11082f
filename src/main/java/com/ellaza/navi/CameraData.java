/*
 * Value holder for one camera as returned by CameraSystem.getCameras. The protected constructor
 * packs x and y into a new Point and copies the other values unchanged. toString lists every field
 * for logging.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class CameraData {

	public Point position;

	public int type;

	public int absDistance;

	public short angle;

	public short speedLimit;

	public int distance;
	
	public int reportDistance;
	
	public boolean isUserCamera;

	/**
	 * absDist, dist and reportDist fill absDistance, distance and reportDistance in that order;
	 * angle and speedLimit stay shorts.
	 */
	protected CameraData(int x, int y, int type, int absDist, short angle,
			short speedLimit, int dist, int reportDist, boolean isUserCamera) {
		this.position = new Point(x, y);
		this.type = type;
		this.absDistance = absDist;
		this.angle = angle;
		this.speedLimit = speedLimit;
		this.distance = dist;
		this.reportDistance = reportDist;
		this.isUserCamera = isUserCamera;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CameraData [");
		builder.append("position=").append(position).append(", ");
		builder.append("type=").append(type).append(", ");
		builder.append("absDistance=").append(absDistance).append(", ");
		builder.append("angle=").append(angle).append(", ");
		builder.append("speedLimit=").append(speedLimit).append(", ");
		builder.append("distance=").append(distance).append(", ");
		builder.append("reportDistance=").append(reportDistance).append(", ");
		builder.append("isUserCamera=").append(isUserCamera);
		builder.append("]");
		return builder.toString();
	}
}
