/*
 * Draws a planned route on the map. The public constructor creates the native overlay from a
 * RouteBase handle and takes ownership of it. Style selection and the style loader go through the
 * same handle check and lock that Overlay uses.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.RouteBase;

/**
 * 地图上的路径规划结果层。
 * <p>
 * 可通过{@link RouteOverlay#selectStyleClass(String)}选择样式，通过{@link RouteOverlay#setStyleLoader(RouteOverlayStyleLoader)}设置样式加载器。
 */
public class RouteOverlay extends Overlay {
	/**
	 * Prefix for this class's log messages.
	 */
	private static final String TAG = "[RouteOverlay]";
	
	/**
	 * Wraps an existing handle without ownership.
	 */
	private RouteOverlay(long nOverlay) {
		super(nOverlay);
	}
	
	/**
	 * 设置当前地图样式。
	 * @param styleName 样式名
	 * @return 设置成功返回true，否则返回false
	 */
	public boolean selectStyleClass(String styleName) {
		// Stays false when there is no handle, so false covers both a failed selection and a
		// missing overlay.
		boolean bRet = false;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				bRet = nativeSelectStyleClass(mHandle, styleName);
			}
		}
		return bRet;
	}
	
	/**
	 * 设置当前地图样式加载器。
	 * @param loader 样式加载器
	 */
	public void setStyleLoader(RouteOverlayStyleLoader loader){
		// loader must not be null; the call is skipped unless both the loader handle and this
		// overlay's handle are nonzero.
		if(loader.getHandle() != 0 && mHandle != 0){
			synchronized (NativeEnv.SyncObject) {
				nativeSetStyleLoader(mHandle, loader.getHandle());
			}
		}
	}
	
    /**
	 * 根据路径创建RouteOverlay。
     *
	 * @param routeBase {@link RouteBase}对象
     */
	public RouteOverlay(RouteBase routeBase) {
		// Passes the route's native handle, and ownership is taken on the next line.
		super(nativeCreate(routeBase.getRouteBase()));
		mCreated = true;
	}

	private static native long nativeCreate(long routebase);
	
	private native static boolean nativeSelectStyleClass(long nRoute, String styleName);
	
	private native static void nativeSetStyleLoader(long nRoute, long styleLoaderHandle);
}
