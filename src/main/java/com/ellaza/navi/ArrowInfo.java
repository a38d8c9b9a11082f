/*
 * Carries an arrow's point data as an opaque long handle plus a point count. Native code turns
 * these into Point objects only when both are nonzero.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class ArrowInfo {

	private static final String TAG = "[ArrowInfo]";
	
	private long mPoints;
	
	private int mSize;
	
	private boolean mNeedUpdate;

	private ArrowInfo(long points, int size, boolean needUpdate) {
		mPoints = points;
		mSize = size;
		mNeedUpdate = needUpdate;
	}

	/**
	 * Both the count and the handle must be nonzero; clearRef zeroes both, making this false.
	 */
	public boolean valid() {
		return ((0 != mSize) && (0 != mPoints)) ? true : false;
	}

	public boolean needUpdate() {
		return mNeedUpdate;
	}
	
	public long getPoints() {
		return mPoints;
	}
	
	public int getPointNumber() {
		return mSize;
	}
	
	private void clearRef() {
		mPoints = 0;
		mSize = 0;
	}
	
	/**
	 * Returns an empty array, never null, when the data is not valid.
	 */
	public Point[] getArrowPoints() {
		Point[] arrowPoints =new Point[0];
		if ((0 != mSize) && (0 != mPoints)) {
			arrowPoints = nativeGetArrowPoints(mPoints, mSize);
		}
		return arrowPoints;
	}
	
	private native static Point[] nativeGetArrowPoints(long points, int size);
	private native static void nativeFreeNativeMemory(long points);	// 正常流程不会使用到该函数。
}
