/*
 * Holds a native time estimator that reports the remaining time and the estimated time of a whole
 * route, taken from the route's native handle via getRouteBase. Both return 0 when allocation
 * failed, and finalize frees the handle once, ignoring any error.
 */
package com.ellaza.navi;

public class Eta2 {

	private static final String TAG = "[Eta2]";
	
	private long mHandle = 0;
	
	public Eta2() {
		mHandle = nativeAlloc();
	}

	public int getRemainingTime() {
		return 0 != mHandle ? nativeGetRemainingTime(mHandle) : 0;
	}
	
	public int getEstimatedTimeOfRoute(RouteBase route) {
		return 0 != mHandle ? nativeGetEstimatedTimeOfRoute(mHandle, route.getRouteBase()) : 0;
	}

	@Override
	protected void finalize() {
		try {
			if (0 != mHandle) {
				nativeFree(mHandle);
				mHandle = 0;
			}
			
			super.finalize();
		} catch (Throwable e) {
			
		}
	}
	
	private static native long nativeAlloc();
	private static native void nativeFree(long handle);
	
	private static native int nativeGetRemainingTime(long handle);
	private static native int nativeGetEstimatedTimeOfRoute(long handle, long hRouteBase);
}
