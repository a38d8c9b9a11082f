/*
 * Creates a native multi-colored polyline from Point or NdsPoint vertices and a ColorSpecifyParam.
 * The vertices are split into parallel x and y arrays, and a flag tells the native side which
 * coordinate kind they are. The instance owns the resulting handle. The palette can later be
 * replaced or read back under NativeEnv.SyncObject; reading returns null once no handle remains.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

public class ColorfulPolylineOverlay extends PolylineOverlay {

	private static final String TAG = "[ColorfulPolylineOverlay]";

	/**
	 * colorParam must be non-null, because its package-private fields are read directly. The loop
	 * turns the points (1,2) and (3,4) into px [1,3] and py [2,4].
	 */
	private static long create(Point[] points, ColorSpecifyParam colorParam, boolean concaveResolved) {
		int[] px = new int[points.length];
		int[] py = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			px[i] = points[i].x;
			py[i] = points[i].y;
		}

		return nativeCreate(px, py, colorParam.segColorIndices, colorParam.pallette, colorParam.mergeMode,
				concaveResolved, false);
	}

	private static long create(NdsPoint[] points, ColorSpecifyParam colorParam, boolean concaveResolved) {
		int[] px = new int[points.length];
		int[] py = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			px[i] = points[i].x;
			py[i] = points[i].y;
		}

		// Same as the Point version except that the final flag is true, marking the coordinates as
		// NDS.
		return nativeCreate(px, py, colorParam.segColorIndices, colorParam.pallette, colorParam.mergeMode,
				concaveResolved, true);
	}

	public ColorfulPolylineOverlay(Point[] points, ColorSpecifyParam colorParam, boolean concaveResolved) {
		// create is static, so it can run inside the super argument before this object exists.
		super(create(points, colorParam, concaveResolved));
		mCreated = true;
	}

	public ColorfulPolylineOverlay(NdsPoint[] points, ColorSpecifyParam colorParam, boolean concaveResolved) {
		super(create(points, colorParam, concaveResolved));
		mCreated = true;
	}

	public void setPallette(int[] pallette) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// The new palette is passed as a whole; the Java side does not check it against
				// the segment indices.
				nativeSetPallette(mHandle, pallette);
			}
		}
	}

	public int[] getPallette() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetPallette(mHandle);
			}
		}

		return null;
	}

	private static native long nativeCreate(int[] xKeys, int[] yKeys, byte[] indexes, int[] pallette, int mergeMode,
			boolean concaveResolved, boolean nds);

	private static native void nativeSetPallette(long handle, int[] pallette);

	private static native int[] nativeGetPallette(long handle);
}
