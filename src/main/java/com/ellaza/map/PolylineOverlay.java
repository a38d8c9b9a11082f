/*
 * Builds a native polyline overlay from screen points, from NDS points, or from a native
 * segment-info handle. When isClose is true the last point is joined back to the first. Each
 * constructor obtains the handle through a static create helper, passes it to Overlay, places the
 * line above the base map and takes ownership. Stroke style, outline color and width use the same
 * handle-check and lock pattern that Overlay uses.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

/**
 * 线状覆盖物，支持多种样式的折线。
 */
public class PolylineOverlay extends Overlay {
	/**
	 * Prefix for this class's log messages.
	 */
	private static final String TAG = "[PolylineOverlay]";
	
	/**
	 * 构造函数。
	 * 
	 * @param points 二维屏坐标
	 * @param isClose true为封闭线（首尾连接起来），false反之
	 */
	public PolylineOverlay(Point[] points, boolean isClose) {
		// create runs before super; if it returns 0, setLayer does nothing and every later call is
		// a no-op.
		super(create(points,isClose));
		setLayer(Layer.aboveBase);
		mCreated = true;
	}
	
	/**
	 * 构造函数。
	 * 
	 * @param points NDS坐标
	 * @param isClose true为封闭线（首尾连接起来），false反之
	 */
	public PolylineOverlay(NdsPoint[] points, boolean isClose) {
		super(create(points,isClose));
		setLayer(Layer.aboveBase);
		mCreated = true;
	}
	
	/**
	 * 构造函数。
	 * 
	 * @param segmentInfo SegmentInfo对象
	 * @param isClose true为封闭线（首尾连接起来），false反之
	 */
	public PolylineOverlay(long segmentInfo, boolean isClose) {
		// segmentInfo is a native handle that is passed through unchanged; this class never checks
		// whether it is zero.
		super(create(segmentInfo, isClose));
		setLayer(Layer.aboveBase);
		mCreated = true;
	}
	
	/**
	 * Copies the points into parallel int arrays; a null element throws NullPointerException
	 * before any native call is made.
	 */
	private static long create(Point[] point, boolean close) {
		int[] x = new int[point.length];
		int[] y = new int[point.length];
		for (int i = 0; i < point.length; i++) {
			x[i] = point[i].x;
			y[i] = point[i].y;
		}
		// false marks the coordinates as screen coordinates.
		boolean isNds = false;
		return nativeCreate(x, y, close, isNds);
	}
	
	private static long create(NdsPoint[] point, boolean close) {
		int[] x = new int[point.length];
		int[] y = new int[point.length];
		for (int i = 0; i < point.length; i++) {
			x[i] = point[i].x;
			y[i] = point[i].y;
		}
		// true marks the coordinates as NDS coordinates.
		boolean isNds = true;
		return nativeCreate(x, y, close, isNds);
	}
	
	/**
	 * Unlike the point-based helpers, this one copies nothing and forwards the handle directly.
	 */
	private static long create(long segmentInfo, boolean close) {
		return nativeCreateWithSegmentInfo(segmentInfo, close);
	}

	/**
	 * Lets subclasses wrap an existing handle without ownership, so finalize leaves the native
	 * line alone unless they set mCreated.
	 */
	protected PolylineOverlay(long nOverlay) {
		super(nOverlay);
	}

	/**
	 * 设置描边的样式。
	 * @param strokeStyle 描边的样式
	 * @see Overlay.StrokeStyle
	 */
	public void setStrokeStyle(int strokeStyle) {
		// strokeStyle takes Overlay.StrokeStyle codes.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetStrokeStyle(mHandle, strokeStyle);
			}
		}
	}
	
	/**
	 * 获取描边的样式。
	 * @return 描边的样式
	 */
	public int getStrokeStyle() {
		int iStrokeStyle = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				iStrokeStyle = nativeGetStrokeStyle(mHandle);
			}
		}
		return iStrokeStyle;
	}

	/**
	 * 设置轮廓线的颜色。
	 * @param nColor 轮廓线颜色（RGBA的颜色空间）
	 */
	public void setOutlineColor(int nColor) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetOutlineColor(mHandle, nColor);
			}
		}
	}

	/**
	 * 获取轮廓线的颜色。
	 * @return 轮廓线颜色（RGBA的颜色空间）
	 */
	public int getOutlineColor() {
		int nOutlineColor = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nOutlineColor = nativeGetOutlineColor(mHandle);
			}
		}
		return nOutlineColor;
	}
	
	/**
	 * Sets the line width; this does nothing when there is no handle.
	 */
	public void setWidth(float width) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetWidth(mHandle, width);
			}
		}
	}
	
	/**
	 * Returns 0 when there is no handle.
	 */
	public float getWidth() {
		float width = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				width = nativeGetWidth(mHandle);
			}
		}
		return width;
	}
	
	private native static long nativeCreate(int[] x, int[] y, boolean isClose, boolean isNds);
	
	/**
	 * Native counterpart of create(long, boolean).
	 */
	private native static long nativeCreateWithSegmentInfo(long segmentInfo, boolean isClose);
	
	private native static void nativeSetOutlineColor(long nativeObject, int color);

	private native static int nativeGetOutlineColor(long nativeObject);

	private native static void nativeSetStrokeStyle(long nativeObject, int strokeStyle);
	
	private native static int nativeGetStrokeStyle(long nativeObject);

	private native static void nativeSetWidth(long nativeObject, float width);
	
	private native static float nativeGetWidth(long nativeObject);
}
