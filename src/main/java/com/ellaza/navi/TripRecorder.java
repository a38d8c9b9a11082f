/*
 * Creates a native trip recorder on construction and keeps each handler registered both natively
 * and in a Java set, so removeAll and finalization can unregister every one of them.
 */
package com.ellaza.navi;

import java.util.HashSet;

public class TripRecorder {
	private static final String TAG = "TripRecorder";
	private HashSet<TripEventHandler> mEventHandlerSet = new HashSet<TripEventHandler>();
	private long mTripRecorderPtr = 0;

	public TripRecorder() {
		mTripRecorderPtr = nativeCreate();
	}

	public void addListener(TripEventHandler handler) {
		// Null handlers are ignored. The set uses equals and hashCode, so a handler added twice is
		// stored only once.
		if (handler != null) {
			nativeAddListener(mTripRecorderPtr, handler);
			mEventHandlerSet.add(handler);
		}
	}

	public void removeListener(TripEventHandler handler) {
		if (handler != null) {
			nativeRemoveListener(mTripRecorderPtr, handler);
			mEventHandlerSet.remove(handler);
		}
	}

	public void removeAll() {
		if (!mEventHandlerSet.isEmpty()) {
			// iterate over a copy, since removeListener modifies the set
			for (TripEventHandler handler : new HashSet<TripEventHandler>(mEventHandlerSet)) {
				removeListener(handler);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Handlers are unregistered before Object.finalize runs.
		removeAll();
		super.finalize();
	}

	/**
	 * Trip event codes: begin 0, end 1, cancel 2.
	 */
	public class TripEvent {
		public static final int begin = 0;
		public static final int end = 1;
		public static final int cancel = 2;
	}

	// /////////////////////////////////////////////////////////
	private static native long nativeCreate();

	private static native void nativeAddListener(long ptr, TripEventHandler handler);

	private static native void nativeRemoveListener(long ptr,
			TripEventHandler handler);
}
