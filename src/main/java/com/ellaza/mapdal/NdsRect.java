/*
 * Mutable rectangle with four public int edges. The no-argument constructor leaves every edge at
 * 0.
 */
package com.ellaza.mapdal;

/**
 * NDS坐标系下的矩形，四条边都是整数
 */
public class NdsRect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public NdsRect() {
	}

	public NdsRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
