/*
 * Wraps a native speeding monitor behind static methods that share one volatile init flag. init
 * must run on the main thread after NaviSession is initialized. Until it succeeds, and again after
 * cleanup, every setter does nothing and every getter returns a fixed default instead of reaching
 * native code. init, cleanup, setCallback, enable and isEnable enforce the main thread; the
 * threshold, strategy, counter and simulation methods do not. Speeding events reach the app
 * through a Callback registered with setCallback.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

public final class SpeedingReporter {
	private static final String TAG = "[SpeedingReporter]";

	/********************************************************************************/
	/* Follow is public static constants                                            */
	/********************************************************************************/
	/**
	 * Available speeding strategy
	 */
	public class Strategy {
		/**
		 * Voice only
		 */
		public static final int voice = 0x01;
		/**
		 * Beep only
		 */
		public static final int beep = 0x02;
		/**
		 * Voice and beep
		 */
		public static final int all = voice | beep;
	}

	/**
	 * Event type which can be reported by SpeedingReporter
	 */
	public class Event {
		/**
		 * Event codes are consecutive ints starting at 0, unlike the Strategy bit flags, so each
		 * value names one event and they are not combined.
		 */
		public static final int startSpeeding = 0;
		public static final int endSpeeding = 1;
		public static final int beep = 2;
		public static final int newLimitSpeed = 3;
	}

	/********************************************************************************/
	/* Follow is public static methods                                              */
	/********************************************************************************/
	public static boolean init() throws InitializationException {
		// The NaviSession check comes before the thread check, so calling too early throws
		// InitializationException even on the main thread.
		if (!NaviSession.getInstance().isInited()) {
			throw new InitializationException(
					"NaviSession is not initialized, so that SpeedingReporter cann't be initialized!");
		}

		// Main-thread enforcement runs on every init call, even when already initialized.
		NativeEnv.enforceMainThread();

		// A repeat call after success skips nativeInit and just returns true; if nativeInit
		// returns false, mInited stays false and a later call tries again.
		if (!mInited) {
			boolean ret = nativeInit();
			if (ret) {
				mInited = true;
			}
		}
		return mInited;
	}

	public static boolean isInited() {
		return mInited;
	}

	public static void cleanup() {
		NativeEnv.enforceMainThread();

		// Does nothing if never initialized; after it runs, a later init calls nativeInit again.
		if (mInited) {
			nativeCleanup();
			mInited = false;
		}
	}

	/**
	 * The callback is dropped silently when not initialized, so register it only after init has
	 * returned true.
	 */
	public static void setCallback(Callback callback) {
		NativeEnv.enforceMainThread();

		if (mInited) {
			nativeSetCallback(callback);
		}
	}

	/**
	 * Enable/disable the speeding reporter.
	 * 
	 * @param b
	 *            true to enable, false to disable
	 */
	public static void enable(boolean b) {
		NativeEnv.enforceMainThread();

		if (mInited) {
			nativeEnable(b);
		}
	}

	public static boolean isEnable() {
		NativeEnv.enforceMainThread();

		// Falls back to false before init, so to callers an uninitialized reporter looks the same
		// as a disabled one.
		boolean ret = false;
		if (mInited) {
			ret = nativeIsEnable();
		}
		return ret;
	}

	/**
	 * Set tolerance speed, if speed exceed limited speed plus beepSpeed,
	 * reporter will speak "speeding".
	 * 
	 * @param beepSpeed
	 *            The unit is km/h
	 */
	public static void setBeepThreshold(int beepSpeed) {
		if (mInited) {
			nativeSetBeepThreshold(beepSpeed);
		}
	}

	/**
	 * 
	 * @return Return tolerance speed.
	 */
	public static int getBeepThreshold() {
		int ret = 0;
		if (mInited) {
			ret = nativeGetBeepThreshold();
		}
		return ret;
	}

	public static void setStrategy(int strategy) {
		if (mInited) {
			nativeSetStrategy(strategy);
		}
	}

	public static int getStrategy() {
		// Before init this reports Strategy.all, which is voice | beep = 0x01 | 0x02 = 0x03,
		// rather than 0.
		int ret = Strategy.all;
		if (mInited) {
			ret = nativeGetStrategy();
		}
		return ret;
	}

	public static int getCounter() {
		// Reads 0 before init.
		int ret = 0;
		if (mInited) {
			ret = nativeGetCounter();
		}
		return ret;
	}

	public static void resetCounter() {
		if (mInited) {
			nativeResetCounter();
		}
	}

	public static void enableInSimulation(boolean enable) {
		if (mInited) {
			nativeEnableInSimulation(enable);
		}
	}

	/********************************************************************************/
	/* Follow is public interface                                                   */
	/********************************************************************************/
	public interface Callback {
		public void onSpeedingEvent(int event, int speed, int limit);
	}

	/********************************************************************************/
	/* Follow is private varables                                                   */
	/********************************************************************************/
	private static volatile boolean mInited = false;

	/********************************************************************************/
	/* Follow is native methods                                                     */
	/********************************************************************************/
	private native static boolean nativeInit();

	private native static void nativeCleanup();

	private native static void nativeSetCallback(Callback callback);

	private native static void nativeEnable(boolean b);

	private native static boolean nativeIsEnable();

	private native static void nativeSetBeepThreshold(int beepSpeed);

	private native static int nativeGetBeepThreshold();

	private native static void nativeSetStrategy(int strategy);

	private native static int nativeGetStrategy();

	private native static int nativeGetCounter();

	private native static void nativeResetCounter();

	private native static void nativeEnableInSimulation(boolean enable);
}
