/*
 * Holds a camera range, height and elevation, set by the constructor; only code in this package
 * can read or change them.
 */
package com.ellaza.map;

public class CameraParams {
	
	public CameraParams(float range, float height, float elevation) {
		super();
		this.range = range;
		this.height = height;
		this.elevation = elevation;
	}
	
	float range;
	float height;
	float elevation;
	
}
