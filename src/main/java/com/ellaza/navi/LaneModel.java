/*
 * Plain data holder for lane guidance: a lane count, an arrow code and the per-lane LaneUsage
 * array, all public and mutable. The constructor keeps the caller's array reference, and toString
 * prints it through Arrays.toString, which writes "null" for a null array.
 */
package com.ellaza.navi;

import java.util.Arrays;

public class LaneModel {
	/** 道路车道总个数（不包括辅道） */
	public int laneNumber;
	/**
	 * 箭头方向。
	 */
	public int driveArrow;
	/** 车道信息 */
	public LaneUsage[] lanes;

	/**
	 * Class Constructor.
	 *
	 * @hide
	 */
	public LaneModel(int laneNumber, int driveArrow, LaneUsage[] lanes) {
		this.laneNumber = laneNumber;
		this.driveArrow = driveArrow;
		this.lanes = lanes;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LaneModel [laneNumber=").append(laneNumber)
				.append(", driveArrow=").append(driveArrow)
				.append(", lanes=").append(Arrays.toString(lanes)).append("]");
		return builder.toString();
	}

}
