/*
 * Plain record for one entry returned by HighwayGuide: its Type code, an absolute and a relative
 * distance, and a name, with a toString for logging.
 */
package com.ellaza.navi;

public class HighwayGuideItem {
	public int type;
	public int absDistance; // 绝对距离(举例: 0公里车，你距离目前位置120公里，就显示120)
	public int distance; // 相对距离 (举例: 0公里车，你距离目前位置120公里，就显示0)
	public String name;

	public HighwayGuideItem(int type, int absDistance, int distance, String name) {
		this.type = type;
		this.absDistance = absDistance;
		this.distance = distance;
		this.name = name;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HighwayGuideItem [type=").append(type)
				.append(", absDistance=").append(absDistance)
				.append(", distance=").append(distance).append(", name=")
				.append(name).append("]");
		return builder.toString();
	}
}
