/*
 * Common parent for route segments, holding only a type code that defaults to 0.
 */
package com.ellaza.bus;

/**
 * 公交线路片段基类。
 */
public class BusSegmentBase {
	/** 片段类型。 */
	public int type = 0;

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BusSegmentBase [type=");
		builder.append(type);
		builder.append("]");
		return builder.toString();
	}
}
