/*
 * Builds a native polygon overlay from screen points or NDS points. Each public constructor copies
 * the coordinates into parallel x and y arrays through a static create helper, which returns the
 * new handle to the Overlay constructor. The constructor then places the polygon above the base
 * map and takes ownership so that finalize frees it. Fill style and border color, width and stroke
 * style are read and written through the same handle-check and lock pattern that Overlay uses.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

/**
 * 多边形覆盖物，支持多种样式。
 */
public class PolygonOverlay extends Overlay {
	/**
	 * Prefix for this class's log messages.
	 */
	private static final String TAG = "[PolygonOverlay]";
	
	/**
	 * <ul>
	 * <li>areaOnly仅填充区域。
	 * <li>borderOnly仅绘制轮廓线。
	 * <li>both同时用填充区域和轮廓线。
	 * </ul>
	 */
	public class Style {
		/**
		 * These are bit values, so both equals areaOnly | borderOnly, that is 0x01 | 0x02 = 0x03.
		 */
		public final static int areaOnly = 0x01;
		public final static int borderOnly = 0x02;
		public final static int both = 0x03;
	}
	
	/**
	 * 构造函数。
	 * 
	 * @param points 二维屏坐标
	 */
	public PolygonOverlay(Point[] points) {
		// create runs before super because it is an argument; setLayer then uses the handle that
		// super stored, and does nothing if native creation returned 0.
		super(create(points));
		setLayer(Layer.aboveBase);
		mCreated = true;
	}
	
	/**
	 * 构造函数。
	 * 
	 * @param points NDS坐标 
	 */
	public PolygonOverlay(NdsPoint[] points) {
		super(create(points));
		setLayer(Layer.aboveBase);
		mCreated = true;
	}

	/**
	 * Splits the points into parallel x and y arrays: for example, (10,20),(30,40) gives x {10,30}
	 * and y {20,40}; an empty array gives empty arrays, and a null element throws
	 * NullPointerException.
	 */
	private static long create(Point[] point) {
		int[] x = new int[point.length];
		int[] y = new int[point.length];
		for (int i = 0; i < point.length; i++) {
			x[i] = point[i].x;
			y[i] = point[i].y;
		}
		// false tells native code that the coordinates are screen coordinates.
		boolean isNds = false;
		return nativeCreate(x, y, isNds);
	}

	private static long create(NdsPoint[] point) {
		int[] x = new int[point.length];
		int[] y = new int[point.length];
		for (int i = 0; i < point.length; i++) {
			x[i] = point[i].x;
			y[i] = point[i].y;
		}
		// true tells native code that the coordinates are NDS coordinates.
		boolean isNds = true;
		return nativeCreate(x, y, isNds);
	}

	/**
	 * Wraps an existing handle and leaves mCreated false, so finalize will not destroy the native
	 * polygon.
	 */
	private PolygonOverlay(long nOverlay) {
		super(nOverlay);
	}
	
	/**
	 * 设置显示样式。
	 * @param style 显示样式
	 */
	public void setStyle(int style) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetStyle(mHandle, style);
			}
		}
	}

	/**
	 * 获取当前的显示样式。
	 * @return 样式
	 */
	public int getStyle() {
		// 0 matches none of the Style values, so a result of 0 signals that there is no native
		// object.
		int variable = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				variable = nativeGetStyle(mHandle);
			}
		}
		return variable;
	}

	/**
	 * 设置轮廓线的颜色。
	 * @param color 轮廓线颜色（RGBA的颜色空间）
	 */
	public void setBorderColor(int color) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetBorderColor(mHandle, color);
			}
		}
	}

	/**
	 * 获取轮廓线的颜色。
	 * @return 轮廓线颜色（RGBA的颜色空间） 
	 */
	public int getBorderColor() {
		// Returns 0 when there is no handle.
		int color = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				color = nativeGetBorderColor(mHandle);
			}
		}
		return color;
	}

	/**
	 * 设置轮廓线的宽度。
	 * @param width 轮廓线宽度
	 */
	public void setBorderWidth(float width) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetBorderWidth(mHandle, width);
			}
		}
	}

	/**
	 * 获取轮廓线的宽度。
	 * @return 轮廓线宽度
	 */
	public float getBorderWidth() {
		// Returns 0 when there is no handle.
		float variable = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				variable = nativeGetBorderWidth(mHandle);
			}
		}
		return variable;
	}

	/**
	 * 设置轮廓线的样式。
	 * @param style 轮廓线的样式
	 * @see Overlay.StrokeStyle
	 */
	public void setBorderStyle(int style) {
		// style takes Overlay.StrokeStyle codes, not Style values.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetBorderStyle(mHandle, style);
			}
		}
	}

	/**
	 * 获取轮廓线的样式。
	 * @return 轮廓线的样式 
	 */
	public int getBorderStyle() {
		// Returns 0 when there is no handle, and 0 equals StrokeStyle.solid, so a caller cannot
		// tell the two cases apart.
		int variable = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				variable = nativeGetBorderStyle(mHandle);
			}
		}
		return variable;
	}
	
	// native methods.
	private native static long nativeCreate(int[] x, int[] y, boolean isNds);

	private native static void nativeSetBorderColor(long nativeObject, int color);

	private native static int nativeGetBorderColor(long nativeObject);


	private native static void nativeSetBorderWidth(long nativeObject, float nWidth);

	private native static float nativeGetBorderWidth(long nativeObject);

	private native static void nativeSetStyle(long nativeObject, int iStyle);

	private native static int nativeGetStyle(long nativeObject);
	
	private native static void nativeSetBorderStyle(long nativeObject, int iStyle);

	private native static int nativeGetBorderStyle(long nativeObject);
}
