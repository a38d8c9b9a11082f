/*
 * Runs a native reverse-geocoding request for a point and reports its progress to the caller's
 * EventHandler. The constructor wraps that handler in a private InternalEventHandler, passes it to
 * nativeAlloc, and records the returned handle in a static map that all instances share. start
 * begins a request, native code calls back through the internal handler, and getResult reads the
 * ReverseGeocoderDetail. Either finalize or cleanupAllInternalHandles frees a native handle, and
 * the shared map decides which one does it.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ReverseGeocoder {
	private static final String TAG = "[ReverseGeocoder]";
	private EventHandler mEventHandler;
	private Object mUserData;
	private long mHandle = 0;
	private InternalEventHandler mInternalEventHandler = null;

	private static class SingletonHolder {
		/**
		 * Acts as a concurrent set of live handles; the stored value 0 carries no meaning.
		 */
		static ConcurrentHashMap<Long, Integer> mInternalHandleMap = new ConcurrentHashMap<Long, Integer>();
	}

	private static native long nativeAlloc(
			InternalEventHandler internalEventHandler);

	private static native void nativeDestory(long handle);

	private static native void nativeSetMode(long handle, int mode);

	private static native int nativeGetMode(long handle);

	private static native ReverseGeocoderDetail nativeGetResult(long handle);

	private static native void nativeStart(long handle, int x, int y);

	private static native void nativeCancel(long handle);

	private static native void nativeSetHostUrl(long handle, String url);

	private static native String nativeGetHostUrl(long handle);

	private static native String nativeGetDefaultHostUrl();

	public ReverseGeocoder(ReverseGeocoder.EventHandler handler, Object userdata) {
		super();
		mEventHandler = handler;
		// The anonymous class captures ReverseGeocoder.this, so each callback passes this instance
		// and the current mUserData. The first argument becomes eventType and the second becomes
		// error.
		mInternalEventHandler = new InternalEventHandler() {
			public void onReverseGeoRequest(int status, int request) {
				if (mEventHandler != null) {
					mEventHandler.onReverseGeoRequest(ReverseGeocoder.this,
							status, request, mUserData);
				}
			}
		};
		mHandle = nativeAlloc(mInternalEventHandler);
		mUserData = userdata;
		if (mHandle != 0) {
			// Only nonzero handles are registered, so a zero handle is never passed to
			// nativeDestory.
			SingletonHolder.mInternalHandleMap.put(mHandle, 0);
		}
	}

	public ReverseGeocoder(ReverseGeocoder.EventHandler handler) {
		this(handler, null);
	}

	
	public void setMode(int mode) {
		if (mHandle != 0) {
			nativeSetMode(mHandle, mode);
		}
	}

	/**
	 * Compile-time constants, allowed as statics in a non-static inner class and read without an
	 * instance.
	 */
	public class Mode {
		public static final int online = 0;
		public static final int offline = 1;
	};

	
	public int getMode() {
		return (mHandle != 0) ? nativeGetMode(mHandle) : 0;
	}

	
	public ReverseGeocoderDetail getResult() {
		return (mHandle != 0) ? nativeGetResult(mHandle) : null;
	}

	
	public void start(Point pos) {
		if (mHandle != 0) {
			nativeStart(mHandle, pos.x, pos.y);
		}
	}

	
	public void cancel() {
		if (mHandle != 0) {
			nativeCancel(mHandle);
		}
	}

	public class Event {
		public static final int none = 0;
		public static final int started = 1;
		public static final int succeeded = 2;
		public static final int failed = 3;
		public static final int canceled = 4;
	};

	
	public void setHostUrl(String url) {
		if (mHandle != 0) {
			nativeSetHostUrl(mHandle, url);
		}
	}

	
	public String getHostUrl() {
		return (mHandle != 0) ? nativeGetHostUrl(mHandle) : null;
	}

	
	public static String getDefaultHostUrl() {
		return nativeGetDefaultHostUrl();
	}

	public class Error {
		public static final int none = 0;
		public static final int noResult = 2;
		public static final int noData = 3;
		public static final int netError = 4;
		public static final int noPermission = 5;
	};

	
	public interface EventHandler {
		
		public void onReverseGeoRequest(final ReverseGeocoder requester,
				final int eventType, final int error, final Object userdata);
	}

	private interface InternalEventHandler {
		public void onReverseGeoRequest(final int eventType, final int error);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			if (mHandle != 0) {
				// remove returns non-null for just one caller per key. If this method and
				// cleanupAllInternalHandles reach the same handle, nativeDestory still runs once.
				if (SingletonHolder.mInternalHandleMap.remove(mHandle) != null) {
					ReverseGeocoder.nativeDestory(mHandle);
				}
				mHandle = 0;
			}
		} finally {
			super.finalize();
		}
	}

	static void cleanupAllInternalHandles() {
		Set<Map.Entry<Long, Integer>> entrySet = SingletonHolder.mInternalHandleMap
				.entrySet();
		// Iteration over a ConcurrentHashMap entry set is weakly consistent, so removing keys
		// during the loop does not throw ConcurrentModificationException.
		for (Map.Entry<?, ?> entry : entrySet) {
			long handle = (Long) entry.getKey();
			if (SingletonHolder.mInternalHandleMap.remove(handle) != null) {
				ReverseGeocoder.nativeDestory(handle);
			}
		}
		// The entry set is a view of the map, so clear empties the shared map itself.
		entrySet.clear();
	}
}
