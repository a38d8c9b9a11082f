package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * <pre>
 * 地图状态
 * </pre>
 */
public final class MapState {
	
	/**
	 * 地图中心点
	 */
	public Point worldCenter;
	
	/**
	 * 偏航角
	 */
	public float heading;
	
	/**
	 * 比例尺级别
	 */
	public float zoomLevel;
	
	/**
	 * 倾角
	 */
	public float elevation;
	
	/**
	 * 绘图视图区
	 */
	public Rect viewport;
	
	/**
	 * 视图区偏移
	 */
	public float viewShift;
	
	/**
	 * 构造地图状态
	 * @param worldX
	 *            地图中心点x坐标
	 * @param worldY
	 *            地图中心点y坐标
	 * @param heading
	 *            偏航角
	 * @param zoomLevel
	 *            缩放级别
	 * @param elevation
	 *            倾角
	 * @param left
	 *            视图区左侧位置
	 * @param top
	 *            视图区顶部位置
	 * @param right
	 *            视图区右侧位置
	 * @param bottom
	 *            视图区底部位置
	 * @param viewShift
	 *            视图区偏移
	 */
	public MapState(int worldX, int worldY, float heading, float zoomLevel, float elevation, int left, int top, int right, int bottom, float viewShift) {
		this.worldCenter = new Point(worldX, worldY);
		this.heading = heading;
		this.zoomLevel = zoomLevel;
		this.elevation = elevation;
		this.viewport = new Rect(left, top, right, bottom);
		this.viewShift = viewShift;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MapState [worldCenter=").append(worldCenter).append(", heading=").append(heading).append(", zoomLevel=").append(zoomLevel).append(", elevation=").append(elevation)
				.append(", viewport=").append(viewport).append(", viewShift=").append(viewShift).append("]");
		return builder.toString();
	}

}
