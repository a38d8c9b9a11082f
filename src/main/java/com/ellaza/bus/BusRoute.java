/*
 * Result record for one planned trip, returned by BusQuery's route getters. It pairs summary
 * figures (fares in yuan, time in seconds, distance in metres, a night-service flag) with an
 * ordered array of segments. Each segment is a BusSegmentBase, in practice either a BusSegment or
 * a BusWalkSegment. Instances cannot be built outside this class.
 */
package com.ellaza.bus;

import java.util.Arrays;

/**
 * 公交路线。
 */
public final class BusRoute {
	/** 乘车建议描述。 */
	public String transferBrief;

	/** 线路片段描述。 */
	public String transferDetail;

	/** 乘车费用(单位：元)。 */
	public float transferCost;

	/** 出租车费用(单位：元)。 */
	public float taxiCost;

	/** 是否夜班车。 */
	public boolean isNight;

	/** 行程时间(秒)。 */
	public int travelTime;

	/** 行程道路长度(米)。 */
	public int distance;

	/** 线路片段列表。 */
	public BusSegmentBase[] segments;

	/**
	 * Private, so no Java code outside this class creates routes. The segments array is stored by
	 * reference and may mix BusSegment and BusWalkSegment entries.
	 */
	private BusRoute(String transferBrief, String transferDetail,
			float transferCost, float taxiCost, boolean isNight, int travelTime, int distance,
			BusSegmentBase[] segments) {
		this.transferBrief = transferBrief;
		this.transferDetail = transferDetail;
		this.transferCost = transferCost;
		this.taxiCost = taxiCost;
		this.isNight = isNight;
		this.travelTime = travelTime;
		this.distance = distance;
		this.segments = segments;
	}

	/**
	 * Arrays.toString calls each segment's own toString, so ride and walk parts print in their own
	 * formats.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BusRoute [transferBrief=");
		builder.append(transferBrief);
		builder.append(", transferDetail=");
		builder.append(transferDetail);
		builder.append(", transferCost=");
		builder.append(transferCost);
		builder.append(", taxiCost=");
		builder.append(taxiCost);
		builder.append(", isNight=");
		builder.append(isNight);
		builder.append(", travelTime=");
		builder.append(travelTime);
		builder.append(", distance=");
		builder.append(distance);
		builder.append(", segments=");
		builder.append(Arrays.toString(segments));
		builder.append("]");
		return builder.toString();
	}
}
