/*
 * Holds a native remaining-time estimator allocated at construction. getRemainingTime returns 0
 * when allocation failed, and finalize frees the handle once, ignoring any error.
 */
package com.ellaza.navi;

public class Eta {

	private static final String TAG = "[Eta]";
	
	private long mHandle = 0;
	
	public Eta() {
		mHandle = nativeAlloc();
	}

	public int getRemainingTime() {
		return 0 != mHandle ? nativeGetRemainingTime(mHandle) : 0;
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
}
