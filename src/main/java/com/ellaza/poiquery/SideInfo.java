/*
 * Pairs a sideness int, whose named values are in Sideness, with a distance, and prints both in
 * toString.
 */
package com.ellaza.poiquery;

public class SideInfo {
	public int sideness;
	public int distance;

	/**
	 * Compile-time constants, readable as SideInfo.Sideness.left without an instance.
	 */
	public class Sideness {
		public static final int unknown = 0;
		public static final int left = 1;
		public static final int right = 2;
	}

	public SideInfo(int sideness, int distance) {
		super();
		this.sideness = sideness;
		this.distance = distance;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SideInfo [sideness=").append(sideness)
				.append(", distance=").append(distance).append("]");
		return builder.toString();
	}

}
