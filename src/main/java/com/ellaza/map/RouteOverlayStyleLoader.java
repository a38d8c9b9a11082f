/*
 * Holds a native style-loader handle that RouteOverlay.setStyleLoader passes to native code; a
 * zero handle makes that call skip.
 */
package com.ellaza.map;

/**
 * 路径规划样式加载器。
 */
public class RouteOverlayStyleLoader {
	/**
	 * Stays 0 if native creation fails.
	 */
	private long mHandle = 0;
	
	/**
	 * 构造一个路径规划样式加载器。
	 * @param parameter 参数
	 */
	public RouteOverlayStyleLoader(String parameter) {
		mHandle = nativeCreateStyleLoader(parameter);
	}
	
	protected long getHandle() {
		return mHandle;
	}
	
	public native static long nativeCreateStyleLoader(String parameter);
	
}
