package com.ellaza.navi;

/**
 * 交通播报类
 */
public class TmcReporter {

	private static final String TAG = "[TmcReporter]";

	/**
	 * 立即播报
	 * 
	 */
	public static void speakNow() {
		nativeSpeakNow();
	}

	/**
	 * 强制停止播报
	 * 
	 */
	public static void forceStop() {
		nativeForceStop();
	}

	/**
	 * Control report whether report all report items<br/>
	 * 
	 * @param mode
	 *            The reporter mode.
	 */
	public static void setMode(int mode) {
		nativeSetMode(mode);
	}

	/**
	 * Available report modes.
	 */
	public class Mode {
		/** Don't report */
		public static final int manual = 0;
		/** Report all report items. */
		public static final int standard = 1;
	};

	// //////////////////////////////////////////////////////////////////////////
	// native methods

	private static native void nativeSpeakNow();

	private static native void nativeForceStop();

	private static native void nativeSetMode(int mode);

}
