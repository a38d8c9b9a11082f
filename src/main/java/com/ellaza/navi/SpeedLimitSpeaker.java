package com.ellaza.navi;

/**
 * 电子狗超速限速播报控制类
 */
public class SpeedLimitSpeaker {
	private static final String TAG = "[SpeedLimitSpeaker]";

	/**
	 * 设置限速值
	 * 
	 * @param direction
	 *            方向
	 * @param limitSpeed
	 *            限速值
	 */
	public static void setLimit(int direction, int limitSpeed) {
		nativeSetLimit(direction, limitSpeed);
	}

	/**
	 * 得到限速值
	 * 
	 * @param direction
	 *            方向
	 * @return int 限速值
	 */
	public static int getLimit(int direction) {
		return nativeGetLimit(direction);
	}

	/**
	 * 设置超速提醒间隔，提解成功后，在间隔广播时间内不会重复广播。
	 * 
	 * @param interval
	 *            间隔广播时间
	 */

	public static void setInterval(int interval) {
		nativeSetInterval(interval);
	}

	/**
	 * 获得超速提醒间隔
	 * 
	 * @return 超速提醒间隔
	 */

	public static int getInterval() {
		return nativeGetInterval();
	}
	
	// //////////////////////////////////////////////////////////////////////////
	// native methods

	private static native void nativeSetLimit(int direction, int limitSpeed);

	private static native int nativeGetLimit(int direction);

	private static native void nativeSetInterval(int interval);

	private static native int nativeGetInterval();
}
