/*
 * Wraps a native driving-behaviour tracker that counts quick accelerations, hard braking and
 * idling. The constructor allocates a native handle and registers a private callback. Native
 * events reach that callback, which forwards them, with the caller's user data, to whatever
 * EventHandler setCallback last stored. reset and getResult act on the handle only while it is
 * non-zero, and finalize frees it once.
 */
package com.ellaza.navi;

public class Dashboard {
	private static final String TAG = "[Dashboard]";
	
	private long mHandle = 0;
	private EventHandler mEventHandler = null;
	private InternalEventHandler mInternalEventHandler = null;
	private Object mUserData = null;
	
	public Dashboard(Object userData) {
		// A zero handle means allocation failed, and every later native call is then skipped.
		mHandle = nativeAlloc();
		
		mInternalEventHandler = new InternalEventHandler() {
			@Override
			public void onDashboardEventDetected(int eventType, int param) {
				// Events that arrive before setCallback, or after it is given null, are dropped.
				if (null != mEventHandler)
					mEventHandler.onDashboardEventDetected(eventType, param, mUserData);
			}
		};
		
		if (0 != mHandle)
			nativeSetCallback(mHandle, mInternalEventHandler);
		
		mUserData = userData;
	}
	
	public void setCallback(EventHandler eventHandler) {
		mEventHandler = eventHandler;
	}
	
	public void reset() {
		if (0 != mHandle)
			nativeReset(mHandle);
	}
	
	public Result getResult() {
		Result result = null;
		
		// Null is returned both when there is no handle and when native code reports a
		// countOfHardBraking of -1, which marks an unavailable result.
		if (0 != mHandle) {
			result = nativeGetResult(mHandle);
			if (-1 == result.countOfHardBraking)
				result = null;
		}
			
		return result;
	}
	
	private void destroy() {
		if (0 != mHandle) {
			nativeDestroy(mHandle);
			// Clearing the handle makes a second destroy a no-op and keeps later calls from
			// passing the freed handle to native code.
			mHandle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		destroy();
		
		super.finalize();
	}

	private static native long nativeAlloc();
	private static native void nativeDestroy(long handle);
	
	private static native void nativeSetCallback(long handle, InternalEventHandler eventHandler);
	
	private static native void nativeReset(long handle);
	private static native Result nativeGetResult(long handle);
	
	private interface InternalEventHandler {
		public void onDashboardEventDetected(int eventType, int param1);
	}
	
	public interface EventHandler {
		public void onDashboardEventDetected(int eventType, int param1, Object userData);
	}
	
	public class Event {
		public static final int quickAccerlationBegin = 0;
		public static final int quickAccerlationEnd = 1;
		public static final int hardBrakingBegin = 2;
		public static final int hardBrakingEnd = 3;
		public static final int idleBegin = 4;
		public static final int idleEnd = 5;
	}
	
	public static class Result {
		public int countOfQuickAcceleration;
		public int countOfHardBraking;
		public int countOfIdleSpeed;
		
		public Result(int quickAcceleration, int hardBraking, int idleSpeed) {
			this.countOfQuickAcceleration = quickAcceleration;
			this.countOfHardBraking = hardBraking;
			this.countOfIdleSpeed = idleSpeed;
		}
	}
}
