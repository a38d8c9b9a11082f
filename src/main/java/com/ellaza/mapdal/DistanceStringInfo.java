package com.ellaza.mapdal;

/**
 * Class for storing information about meter distances and converting them into strings
 *
 */
public final class DistanceStringInfo {
	/** 距离换算成字符串的单位，参见 LengthUnit */
	public int unit; 
	/** 距离换算成的字符串 */
	public String distanceString;
	private DistanceStringInfo(int unit, String distanceString) {
		this.unit = unit;
		this.distanceString = distanceString;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DistanceStringInfo [unit=");
		builder.append(unit);
		builder.append(", distanceString=");
		builder.append(distanceString);
		builder.append("]");
		return builder.toString();
	}
}
