/*
 * Minimal record for one subway entrance, holding three text fields; it can only be built inside
 * this class.
 */
package com.ellaza.bus;

/**
 * 地铁出口。
 */
public final class SubwayEntrance {

	/** 出口名。 */
	public String name;

	/** 附近POI描述。 */
	public String nearbyPois;

	/** 地铁线路。 */
	public String lineName;

	/**
	 * Private, so no Java code outside this class creates it; strings are stored as given.
	 */
	private SubwayEntrance(String name, String nearbyPois, String lineName) {
		this.name = name;
		this.nearbyPois = nearbyPois;
		this.lineName = lineName;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("SubwayEntrance [name=");
		builder.append(name);
		builder.append(", nearbyPois=");
		builder.append(nearbyPois);
		builder.append(", lineName=");
		builder.append(lineName);
		builder.append("]");
		return builder.toString();
	}

}
