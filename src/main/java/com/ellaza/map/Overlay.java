/*
 * Wraps a native map overlay that is identified by a long handle stored in mHandle. Every accessor
 * first checks that the handle is nonzero, then calls the matching static native method while
 * holding NativeEnv.SyncObject, so native calls made from different threads run one at a time.
 * With a zero handle, getters return 0 or null and setters do nothing. The constructor stores a
 * handle without taking ownership, and subclasses that create the native object set mCreated to
 * true. finalize destroys the native object only when mCreated is set. Screen and NDS variants of
 * hit testing and bounding boxes share one native entry, chosen by an isNds flag.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.NdsRect;

/**
 * 地图上的覆盖物。
 * <p>
 * 一个覆盖物是个覆盖在地图上的图形。可以是静态内容的，如{@link ShapeOverlay}，也可以是承载动态内容的图形，如{@link WaypointOverlay}。
 * <p>
 * 所有的覆盖物将统一由{@link MapController}进行管理，通过{@link MapController#addOverlay(Overlay)}和{@link MapController#removeOverlay(Overlay)}等方法添加和删除地图上的Overlay。
 * 
 */
public abstract class Overlay extends Mark {
	/**
	 * Prefix for this class's log messages.
	 */
	private static final String TAG = "[Overlay]";
	
	/**
	 * Gives package code the raw native handle; after finalize it is 0.
	 */
	long getOverlay(){
		return mHandle;
	}

	/**
	 * Stores the handle with mCreated false, so finalize will not destroy it; owning subclasses
	 * set mCreated to true after this call returns.
	 */
	Overlay(long nativeObject) {
		mHandle = nativeObject;
		mCreated = false;
	}

	/**
	 * {@link Overlay}层级的定义。
	 * <p>
	 * <ul>
	 * <li>aboveBase：在底图之上（0）；
	 * <li>abovePoi：在POI之上（2）；
	 * <li>aboveBuilding：在建筑物之上（3）；
	 * <li>aboveAnnotation：在注记之上（4）。
	 * </ul>
	 *@see Overlay#setLayer(int) Overlay.setLayer(int)
	 *
	 */
	public class Layer {
		/**
		 * These values are passed unchanged to setLayer, which does not check that an int is one
		 * of them.
		 */
		public static final int aboveBase = 0;
		public static final int aboveBuilding = 3;
		public static final int abovePoi = 2;
		public static final int aboveAnnotation = 4;
	}

	/**
	 * 线的样式。
	 */
	public class StrokeStyle {
		/**
		 * Codes taken by PolylineOverlay.setStrokeStyle and PolygonOverlay.setBorderStyle.
		 */
		public static final int solid = 0; /*实线*/
		public static final int solidWithButt = 1; /*平头端点的实线*/
		public static final int l10 = 2; /*直线线段 10 px，间隔 10 px*/
		public static final int l63 = 3; /*直线线段 6 px，间隔 3 px*/
		public static final int railway = 4; /*铁路*/
		public static final int tunnel = 5; /*隧道*/
		public static final int route = 6; /*导航路径*/ 
		public static final int unknown = 7;
	}

	/**
	 * 设置区域颜色。
	 * @param color 
	 *            颜色（RGBA的颜色空间）
	 */
	public void setColor(int color) {
		// A zero handle means no native object exists, either because creation returned 0 or
		// because finalize has already run.
		if (mHandle != 0) {
			// All native overlay calls share this lock, which keeps native state consistent across
			// threads.
			synchronized (NativeEnv.SyncObject) {
				nativeSetColor(mHandle, color);
			}
		}
		else {
			// setColor is the only method here that logs when the handle is zero; the other
			// methods fall through silently.
			Logger.e(TAG, "[setColor] -> Native Object is null!");
		}
	}

	/**
	 * 获取区域颜色。
	 * @return 颜色（RGBA的颜色空间）
	 */
	public int getColor() {
		// Stays 0 when there is no handle, so a caller cannot tell this apart from a real color
		// value of 0.
		int nColor = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nColor = nativeGetColor(mHandle);
			}
		}
		return nColor;
	}

	/**
	 * 获取覆盖物层级。
	 * @return 层级
	 */
	public int getLayer() {
		int nLayer = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nLayer = nativeGetLayer(mHandle);
			}
		}
		return nLayer;
	}

	/**
	 * 设置覆盖物层级。
	 * @param layer
	 *            层级
	 */
	public void setLayer(int layer) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetLayer(mHandle, layer);
			}
		}
	}
	
	/**
	 * 获取所在{@link MapController}中的索引。
	 * 
	 * @return 索引值
	 */
	public int getIndex(){
		int nIndex = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nIndex = nativeGetIndex(mHandle);
			}
		}
		return nIndex;
	}

	/**
	 * 查询屏幕点是否命中支持各类Overlay。
	 * 
	 * @param point 屏幕坐标
	 * @param ret 拾取的点
	 * @return Overlay命中的内部ID，返回0表示未命中
	 */
	public int hitTest(Point point, Point ret) {
		// Returns 0 both on a miss and when there is no handle; on a hit, native code fills ret
		// with the picked point in screen coordinates.
		int iHitSubpartId = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// point is dereferenced here, so a null point throws NullPointerException while
				// the lock is held.
				iHitSubpartId = nativeHitTest(mHandle, point.x, point.y, ret, false);
			}
		}
		return iHitSubpartId;
	}

	/**
	 * 查询屏幕点是否命中Overlay，拾取的点为NDS坐标。
	 * 
	 * @param point 屏幕坐标
	 * @param ret 拾取的点
	 * @return Overlay命中的内部ID（返回0表示未命中）
	 */
	public int hitTestNds(Point point, NdsPoint ret) {
		int iHitSubpartId = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// Passing true makes native code fill ret as an NDS point instead of a screen
				// point.
				iHitSubpartId = nativeHitTest(mHandle, point.x, point.y, ret, true);
			}
		}
		return iHitSubpartId;
	}

	/**
	 * 设置为被选中状态。
	 * @param isSelected
	 *            是否被选中
	 */
	public void setSelected(boolean isSelected) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetSelected(mHandle, isSelected);
			}
		}
	}

	/**
	 * 获取Overlay的外包络矩形屏幕坐标。
	 * 
	 * @return Overlay在屏幕坐标的外包络矩形
	 */
	public Rect getBoundingBox() {
		Rect bdingBox = null;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// With isNds false the native object is cast to Rect in screen coordinates; the
				// method returns null when there is no handle.
				bdingBox = (Rect) nativeGetBoundingBox(mHandle, false);
			}
		}
		return bdingBox;
	}
	
	/**
	 * 获取Overlay的外包络矩形NDS坐标。
	 * 
	 * @return Overlay的在NDS坐标的外包络矩形
	 */
	public NdsRect getBoundingBoxNds() {
		NdsRect ret = null;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// With isNds true the native result is cast to NdsRect.
				ret = (NdsRect)nativeGetBoundingBox(mHandle, true);
			}
		}
		return ret;
	}
	
	/**
	 * 设定zlevel。
	 * 
	 * @param zlevel zlevel值
	 */
	public void setZLevel(int zlevel) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetZLevel(mHandle, zlevel);
			}
		}
	}
	
	/**
	 * 获取zlevel。
	 * 
	 * @return zlevel值
	 */
	public int getZLevel() {
		int zlevel = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				zlevel = nativeGetZLevel(mHandle);
			}
		}
		return zlevel;
	}

	/** Deallocates the object's memory from native space. */
	protected void finalize() throws Throwable {
		// Frees the native object only if this instance created it, then zeroes the handle so a
		// second call does nothing; super.finalize runs even if nativeDestroy throws.
		try {
			if (mHandle != 0) {
				if (mCreated) {
					nativeDestroy(mHandle);
					mCreated = false;
				}
				mHandle = 0;
			}
		}
		finally {
			super.finalize();
		}
	}

	private native static void nativeDestroy(final long nativeObject);

	// public methods (native implement).
	private native static int nativeGetColor(final long nativeObject);

	private native static void nativeSetColor(final long nativeObject, int color);

	private native static int nativeGetLayer(final long nativeObject);

	private native static void nativeSetLayer(final long nativeObject, int layer);
	
	private native static int nativeGetIndex(final long nativeObject);

	/**
	 * ret is typed Object so that one native entry can fill either a Point or an NdsPoint, as
	 * chosen by isNds.
	 */
	private native static int nativeHitTest(final long nativeObject, int x, int y, Object ret, boolean isNds);

	private native static void nativeSetSelected(final long nativeObject, boolean isSelected);

	/**
	 * Returns either a Rect or an NdsRect, depending on isNds.
	 */
	private native static Object nativeGetBoundingBox(final long nativeObject, boolean isNds);

	private native static void nativeSetZLevel(final long nativeObject, int zlevel);

	private native static int nativeGetZLevel(final long nativeObject);
}
