/*
 * Exposes one process-wide native updater and registers Java listeners with it. The native side is
 * created when getInstance is first called. Each listener gets its own native handle at
 * construction, and addListener and removeListener pass that handle on; the listener comments
 * define event codes 0, 1 and 2.
 */
package com.ellaza.mapdal;

public class TiUpdater {

	private static final String TAG = "[TiUpdater]";
	
	public static abstract class TiListener {
		private long pointer = 0;
		
		/**
		 * The native listener is created here, so removeListener must be given the same object
		 * that was added for the handle to match.
		 */
		public TiListener() {
			pointer = nativeCreateListener(this);
		}
		
		protected long getPointer() {
			return pointer;
		}
		
		// 0 表示数据更新
		// 1 表示数据更新失败
		// 2 表示数据已过期，无法使用
		public abstract void onTiUpdate(int event);
	}
	
	public static final class TiEvent {
		public static final int update = 0;
		public static final int undateFailed = 1;
		public static final int Obsolete = 2;
	}
	
	/**
	 * The holder class is initialized only on the first getInstance call, and JVM class
	 * initialization runs the constructor exactly once, even with concurrent callers.
	 */
	private static class SingletonHolder {
		public static final TiUpdater instance = new TiUpdater();
	}
	
	public static TiUpdater getInstance() {
		return SingletonHolder.instance;
	}
	
	private TiUpdater() {
		nativeCreate();
	}
	
	public void addListener(final TiListener listener) {
		nativeAddListener(listener.getPointer());
	}
	
	
	public void removeListener(final TiListener listener) {
		nativeRemoveListener(listener.getPointer());
	}
	
	public void setUrlHost(final String urlHost) {
		nativeSetUrlHost(urlHost);
	}
	
	public long getTimestamp() {
		return nativeGetTimestamp();
	}
	
	private static native void nativeCreate();
	
	private static native long nativeCreateListener(final TiListener listener);
	
	private static native void nativeAddListener(final long pointer);
	
	private static native void nativeRemoveListener(final long pointer);

	private static native void nativeSetUrlHost(final String urlHost);
	
	private static native long nativeGetTimestamp();

}
