/*
 * Static pass-through to a native speech engine: each method forwards directly, with no Java-side
 * state or checks; enqueue queues text behind earlier speech, while stop and forcePlay act on
 * playback immediately.
 */
package com.ellaza.navi;

public class NaviSpeaker {
	private static final String TAG = "[NaviSpeaker]";

	/**
	 * 让语音引擎立即播放语音数据。
	 */
	public static void forcePlay() {
		nativeForcePlay();
	}

	/**
	 * 让语音引擎停止播放语音数据。
	 */
	public static void stop() {
		nativeStop();
	}

	/**
	 * 让语音引擎追加排队播放语音数据。
	 */
	public static void enqueue(String text) {
		nativeEnqueue(text);
	}

	/**
	 * 获取语音引擎是否正在播放语音数据。
	 * 
	 * @return 如果语音引擎正在播放语音则返回 {@code true} 否则返回 {@code false} 。
	 */
	public static boolean isPlaying() {
		return nativeIsPlaying();
	}

	private static native void nativeForcePlay();

	private static native void nativeStop();

	private static native void nativeEnqueue(String path);

	private static native boolean nativeIsPlaying();
}
