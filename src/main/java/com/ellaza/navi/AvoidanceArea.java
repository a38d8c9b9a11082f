/*
 * Pairs an android.graphics.Rect area with a name. Both fields are public and mutable.
 */
package com.ellaza.navi;

import android.graphics.Rect;

/**
 * 避让区域：世界坐标系下的矩形及其名称
 */
public class AvoidanceArea {
	public Rect area;
	public String name;

	public AvoidanceArea(Rect area, String name) {
		this.area = area;
		this.name = name;
	}
}
