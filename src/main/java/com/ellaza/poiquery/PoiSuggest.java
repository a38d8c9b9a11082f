/*
 * Wraps a native keyword-suggestion query behind a long handle that the constructor creates and
 * finalize destroys. Callers set host, city and page size, register a Listener, call
 * searchWithKeyword, and then read items with getPoiItemNum and getPoiItemByIndex. Each public
 * method checks for a nonzero handle; otherwise it does nothing or returns a fallback.
 */
package com.ellaza.poiquery;

public class PoiSuggest {
	private static final String TAG = "[PoiSuggest]";
	private long mHandle = 0;

	/**
	 * Setting the handle to 0 after the destroy means a repeat call skips nativeDestroy, and later
	 * calls take their fallback branch.
	 */
	private void cleanUp() {
		if (mHandle != 0) {
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}

	public PoiSuggest() {
		// A zero result leaves the instance inert: every action is skipped and getters return
		// defaults.
		mHandle = nativeCreate();
	}

	
	public void searchWithKeyword(String keyword) {
		if (mHandle != 0) {
			nativeSearch(mHandle, keyword);
		}
	}

	public interface Listener {
		
		void onPoiSuggest(int event);
	};

	
	/**
	 * The listener goes to native code only and is not kept in a field. A zero handle drops it.
	 */
	public void setListener(Listener listener) {
		if (mHandle != 0) {
			nativeSetCallback(mHandle, listener);
		}
	}

	
	public class Error {
		public static final int none = 0;
		public static final int noResult = 1;
		public static final int httpError = 2;
		public static final int timeout = 3;
		public static final int otherError = 4;
	};

	
	/**
	 * Falls back to Error.otherError, so a missing native object never reads as success.
	 */
	public int getError() {
		return (mHandle != 0) ? nativeGetError(mHandle) : Error.otherError;
	}

	
	public String getErrorInfo() {
		return (mHandle != 0) ? nativeGetErrorInfo(mHandle) : null;
	}

	
	public void cancelSearch() {
		if (mHandle != 0) {
			nativeCancel(mHandle);
		}
	}

	
	public class Event {
		public static final int queryFinished = 0;
		public static final int queryFailed = 1;
		public static final int pageLoaded = 2;
		public static final int canceled = 3;
		public static final int start = 4;
	};

	/**
	 * Compile-time constants, which is why they are allowed as statics in this non-static inner
	 * class.
	 */
	public class RelationDepth {
		public static final int None = 0;
		public static final int Two_stage = 1;
		public static final int Three_stage = 2;
	}

	
	public void setUrlHost(String urlHost) {
		if (mHandle != 0) {
			nativeSetUrlHost(mHandle, urlHost);
		}
	}

	
	public String getUrlHost() {
		return (mHandle != 0) ? nativeGetUrlHost(mHandle) : null;
	}

	
	public void setCity(String city) {
		if (mHandle != 0) {
			nativeSetCity(mHandle, city);
		}
	}

	
	public String getCity() {
		return (mHandle != 0) ? nativeGetCity(mHandle) : null;
	}

	
	public void setPageSize(int pageSize) {
		if (mHandle != 0) {
			nativeSetPageSize(mHandle, pageSize);
		}
	}

	
	public int getPageSize() {
		// PoiSearch.getPageSize falls back to 0, but this returns -1 without a handle, so here -1
		// means there is no native object.
		return (mHandle != 0) ? nativeGetPageSize(mHandle) : -1;
	}

	
	public int getPoiItemNum() {
		return (mHandle != 0) ? nativeGetPoiItemNum(mHandle) : 0;
	}

	
	/**
	 * The index reaches native code unchanged. Returns null without a handle.
	 */
	public PoiItem getPoiItemByIndex(int index) {
		return (mHandle != 0) ? nativeGetPoiItemByIndex(mHandle, index) : null;
	}

	/**
	 * Destroys the native object at finalization and swallows any Throwable from super.finalize.
	 */
	@Override
	protected void finalize() {
		cleanUp();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}

	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);

	private static native void nativeSearch(long handle, String keyword);

	private static native void nativeSetRelationDepth(long handle, int depth);

	private static native int nativeGetRelationDepth(long handle);

	private static native void nativeSetCallback(long nativeHandle,
			Listener listener);

	private static native int nativeGetError(long handle);

	private static native String nativeGetErrorInfo(long handle);

	private static native void nativeCancel(long handle);

	private static native void nativeSetUrlHost(long handle, String host);

	private static native String nativeGetUrlHost(long handle);

	private static native void nativeSetCity(long handle, String city);

	private static native String nativeGetCity(long handle);

	private static native void nativeSetPageSize(long handle, int size);

	private static native int nativeGetPageSize(long handle);

	private static native int nativeGetPoiItemNum(long handle);

	private static native PoiItem nativeGetPoiItemByIndex(long handle, int index);
}
