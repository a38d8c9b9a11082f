/*
 * Mutable pair of int coordinates, with public fields and getters.
 */
package com.ellaza.map;

/**
 * 整数二维向量
 */
public final class Vector2D {
	public int x;
	public int y;

	public Vector2D(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
