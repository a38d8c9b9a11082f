/*
 * Lazily created singleton around native pedestrian guidance. The first getInstance call runs
 * nativeInit once; setHandler, voice toggling and cleanUp then forward straight to native code,
 * and the handler receives action or speak events with a text description.
 */
package com.ellaza.navi;

/** 步行导航会话。 */
public class PedestrianSession {

	/** 步行导航事件类型。 */
	public class PedestrianEvent {
		/** 步行导航动作事件。 */
		public static final int action = 0;
		/** 步行导航语音事件。 */
		public static final int speak = 1;
	};

	/** 步行导航事件处理器。 */
	public static interface EventHandler {

		/**
		 * 步行导航事件。
		 * 
		 * @param eventType
		 *            事件类型
		 * @param description
		 *            信息描述
		 */
		void onPedestrianGuide(int eventType, String description);
	}

	/** 步行导航日志 Tag 。 */
	public static final String TAG = "[PedestrianSession]";

	/** 延迟加载。 */
	private static class SingletonHolder {
		public static final PedestrianSession instance = new PedestrianSession();
	}

	/** 获取实例。 */
	public static PedestrianSession getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Runs once, when the holder creates the single instance, so after cleanUp no Java code here
	 * calls nativeInit again.
	 */
	private PedestrianSession() {
		nativeInit();
	}

	/** 设置事件监听器。 */
	public void setHandler(EventHandler handler) {
		// The handler goes straight to native code; no Java-side list of handlers is kept.
		nativeSetHandler(handler);
	}

	/** 设置是否播放语音。 */
	public void enableVoice(boolean enable) {
		nativeEnableVoice(enable);
	}

	/** 返回语音状态。 */
	public boolean isVoiceEnabled() {
		return nativeIsVoiceEnabled();
	}

	/** 释放资源。 */
	public void cleanUp() {
		nativeCleanUp();
	}

	private static native void nativeInit();

	private static native void nativeSetHandler(EventHandler handler);

	private static native void nativeEnableVoice(boolean enable);

	private static native boolean nativeIsVoiceEnabled();

	private static native void nativeCleanUp();
}
