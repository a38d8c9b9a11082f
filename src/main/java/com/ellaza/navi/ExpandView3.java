/*
 * Static front end to a native expanded-view engine that has no view of its own. init starts the
 * engine once and installs a single native event handler that passes each event to every
 * registered EventHandler; cleanup stops the engine and drops the handlers. Before init or after
 * cleanup, every call except render is a no-op that returns false, 0 or null. render draws under
 * NativeEnv.SyncObject, the lock shared with other native painting.
 */
package com.ellaza.navi;

import android.graphics.Rect;

import com.ellaza.mapdal.NativeEnv;

import java.util.ArrayList;

public class ExpandView3 {
	
	private static final String TAG = "[ExpandView3]";
	
	/**
	 * Guards every native call except render.
	 */
	private static boolean mInited = false;
	
	private static ArrayList<EventHandler> mEventHandlers = new ArrayList<EventHandler>();

	public static void resizeScreen(Rect rect) {
		// The rect is passed as its four edges, not as width and height.
		if (mInited) nativeResizeScreen(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	public static void closeOnce() {
		if (mInited) nativeCloseOnce();
	}
	
	public static void open() {
		if (mInited) nativeOpen();
	}
	
	public static boolean shouldDisplayOpenButton() {
		return mInited ? nativeShouldDisplayOpenButton() : false;
	}
	
	public static boolean shouldDisplay() {
		return mInited ? nativeShouldDisplay() : false;
	}
	
	public static void init() {
		if (!mInited) {
			nativeInit();
			nativeSetEventHandler(new EventHandler() {
				
				@Override
				public void onExpandViewEvent(int event) {
					// Each native event goes to the handlers in the order they were registered.
					for (EventHandler handler : new ArrayList<EventHandler>(mEventHandlers))
						handler.onExpandViewEvent(event);
				}
			});
			
			mInited = true;
		}
	}
	
	public static void cleanup() {
		if (mInited) {
			// The flag is cleared before native cleanup, so the guarded methods stop calling
			// native code as the engine shuts down.
			mInited = false;
			mEventHandlers.clear();
			
			nativeCleanup();
		}
	}
	
	public static void setUrlBase(int which, String url) {
		if (mInited) nativeSetUrlBase(which, url);
	}
	
	public static String getUrlBase(int which) {
		return mInited ? nativeGetUrlBase(which) : null;
	}
	
	public static void setDataPreference(int preference) {
		if (mInited) nativeSetDataPreference(preference);
	}
	
	public static int getDataPreference() {
		return mInited ? nativeGetDataPreference() : 0;
	}
	
	public static void render() {
		System.currentTimeMillis();
		synchronized (NativeEnv.SyncObject) {
			nativeRender();
		}
	}
	
	public static boolean loadStyleSheet(String path) {
		return mInited ? nativeLoadStyleSheet(path) : false;
	}
	
	public static boolean selectClass(String clazz) {
		return mInited ? nativeSelectClass(clazz) : false;
	}
	
	public static void addEventHandler(EventHandler handler) {
		// Handlers added before init are dropped without notice. Adding the same handler twice
		// makes it receive every event twice.
		if (mInited)
			mEventHandlers.add(handler);
	}
	
	public static void removeEventHandler(EventHandler handler) {
		if (mInited)
			mEventHandlers.remove(handler);
	}

	private static native void nativeResizeScreen(int left, int top, int right, int bottom);
	private static native void nativeCloseOnce();
	private static native void nativeOpen();
	private static native boolean nativeShouldDisplayOpenButton();
	private static native boolean nativeShouldDisplay();
	
	private static native void nativeInit();
	private static native void nativeCleanup();
	private static native void nativeSetUrlBase(int which, String url);
	private static native String nativeGetUrlBase(int which);
	private static native void nativeSetDataPreference(int preference);
	private static native int nativeGetDataPreference();
	
	private static native void nativeSetEventHandler(EventHandler handler);
	private static native boolean nativeLoadStyleSheet(String path);
	private static native boolean nativeSelectClass(String clazz);
	
	private static native void nativeRender();
	
	/**
	 * Event codes delivered to onExpandViewEvent.
	 */
	public static class Event {
		public static final int show = 1;
		public static final int refresh = 2;
		public static final int hide = 3;
	}
	
	/**
	 * Values for the which argument of setUrlBase and getUrlBase.
	 */
	public static class UrlType {
		public static final int realview = 0;
		public static final int roadnet = 1;
	}
	
	public interface EventHandler {
		public void onExpandViewEvent(int event);
	}
}
