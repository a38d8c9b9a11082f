/*
 * Builds a native arrow overlay in one of two ways: from an ArrowInfo's native point data, or from
 * Android Points split into parallel x and y arrays. Every construction path marks the handle as
 * owned. Width is read and written under NativeEnv.SyncObject, and both calls do nothing when the
 * handle is zero.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.ArrowInfo;

public class ArrowOverlay extends Overlay {

	private static final String TAG = "[ArrowOverlay]";

	public ArrowOverlay(ArrowInfo arrowInfo) {
		// The value from getPoints goes in as a native handle, together with the point count.
		super(nativeCreate(arrowInfo.getPoints(), arrowInfo.getPointNumber()));
		mCreated = true;
	}

	public ArrowOverlay(Point[] points) {
		super(create(points, false));
		mCreated = true;
	}

	public ArrowOverlay(Point[] points, boolean concaveResolved) {
		super(create(points, concaveResolved));
		mCreated = true;
	}

	private static long create(Point[] points, boolean concaveResolved) {
		// For example, the points (1,2) and (3,4) become px [1,3] and py [2,4]; an empty array
		// gives two empty arrays.
		int[] px = new int[points.length];
		int[] py = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			px[i] = points[i].x;
			py[i] = points[i].y;
		}

		return nativeCreateWithPoints(px, py, concaveResolved);
	}

	public void setWidth(float width) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetWidth(mHandle, width);
			}
		}
	}

	public float getWidth() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetWidth(mHandle);
			}
		}

		// Without a handle the width reads as 0.
		return 0;
	}

	private static native long nativeCreate(long handle, int count);

	private static native long nativeCreateWithPoints(int[] xKeys, int[] yKeys, boolean concaveResolved);

	private static native void nativeSetWidth(long handle, float width);

	private static native float nativeGetWidth(long handle);
}
