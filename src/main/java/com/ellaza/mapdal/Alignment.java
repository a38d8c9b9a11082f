/*
 * Nine anchor positions on a three-by-three grid, numbered row by row, so middleRight, at row 1
 * and column 2, is 1 * 3 + 2 = 5.
 */
package com.ellaza.mapdal;

public class Alignment {

	public static final int topLeft = 0;
	public static final int topCenter = 1;
	public static final int topRight = 2;
	
	public static final int middleLeft = 3;
	public static final int middleCenter = 4;
	public static final int middleRight = 5;
	
	public static final int bottomLeft = 6;
	public static final int bottomCenter = 7;
	public static final int bottomRight = 8;
}
