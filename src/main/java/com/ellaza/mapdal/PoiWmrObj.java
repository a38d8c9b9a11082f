/*
 * Result record holding an id, a bounding area and a distance to a comparison point; only its
 * private constructor fills it.
 */
package com.ellaza.mapdal;

import android.graphics.Rect;

/**
 * 返回WMR检索的POI点对象数据结构.
 * 
 */
public class PoiWmrObj {
	/**
	 * POI的 ID
	 */
	public int id;

	/**
	 * POI的位置
	 */
	public Rect area;

	/**
	 * POI与比较点的距离.
	 */
	public int distance;

	private PoiWmrObj(int id, int minLat, int minLon, int maxLat, int maxLon, int distance) {
		this.id = id;
		// Rect's left, top, right and bottom get minLat, minLon, maxLat and maxLon, so latitude
		// runs left/right and longitude top/bottom.
		this.area = new Rect(minLat, minLon, maxLat, maxLon);
		this.distance = distance;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PoiWmrObj [id=").append(id)
		  .append(", area=").append(area)
		  .append(", distance=").append(distance)
		  .append("]");
		return sb.toString();
	}
}
