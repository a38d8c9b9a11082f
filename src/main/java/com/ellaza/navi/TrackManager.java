/*
 * Manages recorded tracks through one lazily created instance whose calls go to native code. init
 * must follow NativeEnv initialization and runs nativeInit once on the main thread. Until then,
 * and after cleanup, every operation does nothing or returns a fixed fallback: false, null or
 * ErrorCode.uninitialized. Results from native code are converted on the way out, so a "null"
 * track name and an invalid TrackInfo both become null.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.DateTime;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

/**
 * 轨迹管理类
 */
public class TrackManager {
	private static final String TAG = "[TrackManager]";

	/**
	 * 轨迹信息类
	 */
	public static class TrackInfo {
		public DateTime startTime;
		public DateTime endTime;
		public Point startPos;
		public Point endPos;
		public Rect boundingBox;
		public int length;
		public float maxSpeed;
		protected boolean mValid;

		/**
		 * When valid is false every field keeps its default (null objects, zero numbers). When
		 * valid is true, the short date and time parts become two DateTime values and the
		 * coordinates become Point and Rect objects.
		 */
		private TrackInfo(boolean valid, int sx, int sy, int ex, int ey,
				int bbleft, int bbtop, int bbright, int bbbottom, int l,
				float maxs, short styear, short stmonth, short stday,
				short sthour, short stmin, short stsec, short etyear,
				short etmonth, short etday, short ethour, short etmin,
				short etsec) {
			mValid = valid;
			if (mValid) {
				startTime = new DateTime(styear, stmonth, stday, sthour, stmin,
						stsec);
				endTime = new DateTime(etyear, etmonth, etday, ethour, etmin,
						etsec);
				startPos = new Point(sx, sy);
				endPos = new Point(ex, ey);
				boundingBox = new Rect(bbleft, bbtop, bbright, bbbottom);
				length = l;
				maxSpeed = maxs;
			}
		}
		
		/**
		 *  {@inheritDoc}
		 *  
		 *  @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("TrackInfo [startTime=");
			builder.append(startTime);
			builder.append(", endTime=");
			builder.append(endTime);
			builder.append(", startPos=");
			builder.append(startPos);
			builder.append(", endPos=");
			builder.append(endPos);
			builder.append(", boundingBox=");
			builder.append(boundingBox);
			builder.append(", length=");
			builder.append(length);
			builder.append(", maxSpeed=");
			builder.append(maxSpeed);
			builder.append("]");
			return builder.toString();
		}
	}

	/**
	 * newTrack returns one of these; uninitialized (999) comes from the Java side when init has
	 * not run.
	 */
	public static class ErrorCode {
		public static final int succ = 0;
		public static final int noGpsSignal = 1;
		public static final int archiveIsFull = 2;
		public static final int ioError = 3;
		public static final int uninitialized = 999;
	}

	/**
	 * The holder class loads on the first getInstance call, so the single instance is created
	 * lazily and only once.
	 */
	private static class SingletonHolder {
		public static final TrackManager instance = new TrackManager();
	}

	private TrackManager() {
	}

	public static TrackManager getInstance() {
		return SingletonHolder.instance;
	}

	public void init() throws Exception {
		if (!NativeEnv.isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that TrackManager cann't be initialized!");
		}

		// The main-thread check runs only when initialization is actually needed; repeat calls
		// return quietly.
		if (!mInited) {
			NativeEnv.enforceMainThread();

			nativeInit();

			mInited = true;
		}
	}

	/**
	 * 清理
	 *
	 */

	public void cleanup() {
		if (mInited) {
			NativeEnv.enforceMainThread();

			// mInited is cleared before nativeCleanup, so the other methods stop calling native
			// code before it is torn down.
			mInited = false;

			nativeCleanup();
		}
	}

	/**
	 * 删除所有轨迹
	 *
	 */

	public void deleteAllTracks() {
		if (mInited) {
			nativeDeleteAllTracks();
		}
	}

	/**
	 * 删除指定名字的轨迹
	 *
	 * @param trackName 轨迹名
	 *
	 * @return true 删除成功，反之亦然
	 */

	public boolean deleteTrack(String trackName) {
		boolean ret = false;
		if (mInited) {
			ret = nativeDeleteTrack(trackName);
		}
		return ret;
	}

	/**
	 * 轨迹是否正在录制
	 *
	 *
	 * @return true 正在录制，反之亦然
	 */

	public boolean isRecording() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsRecording();
		}
		return ret;
	}

	/**
	 * 停止录制
	 *
	 */

	public void stop() {
		if (mInited) {
			nativeStop();
		}
	}

	/**
	 * 得到当前轨迹的名字
	 *
	 * @return 当前轨迹的名字
	 */

	public String getCurrentTrackName() {
		String ret = null;
		if (mInited) {
			ret = nativeGetCurrentTrackName();
			// A returned string equal to "null" in any case, such as "NULL", becomes a Java null.
			// The native result itself must be non-null, or equalsIgnoreCase throws
			// NullPointerException.
			if (ret.equalsIgnoreCase("null")) {
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * 生成新的轨迹
	 *
	 * @return int Error Code
	 */

	public int newTrack() {
		// 999 marks that init has not run, apart from the other ErrorCode values 0 to 3.
		int ret = ErrorCode.uninitialized;
		if (mInited) {
			ret = nativeNewTrack();
		}
		return ret;
	}

	/**
	 * 得到所有轨迹名字
	 *
	 * @return 所有轨迹名字
	 */

	public String[] getAllTracks() {
		// Before init this is null, not an empty array.
		String[] ret = null;
		if (mInited) {
			ret = nativeGetAllTracks();
		}

		return ret;
	}

	/**
	 * 设置轨迹基路径
	 *
	 * @param string 基路径
	 */

	public void setBaseFolder(String string) {
		if (mInited) {
			nativeSetBaseFolder(string);
		}
	}

	/**
	 * 获得轨迹信息
	 *
	 * @param trackName 轨迹名
	 * @return 轨迹信息
	 */

	public TrackInfo getTrackInfo(String trackName) {
		TrackInfo ret = null;
		if (mInited) {
			ret = nativeGetTrackInfo(trackName);
			// An invalid TrackInfo, whose fields are all defaults, is reported as null; the native
			// result must be non-null.
			if (!ret.mValid) {
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * Static and not volatile, shared through the single instance.
	 */
	private static boolean mInited = false;

	// //////////////////////////////////////////////////////////////////////////
	// native methods

	private static native void nativeInit();

	private static native void nativeCleanup();

	private static native void nativeDeleteAllTracks();

	private static native boolean nativeDeleteTrack(String trackName);

	private static native boolean nativeIsRecording();

	private static native void nativeStop();

	private static native String nativeGetCurrentTrackName();

	private static native int nativeNewTrack();

	private static native String[] nativeGetAllTracks();

	private static native void nativeSetBaseFolder(String folder);

	private static native TrackInfo nativeGetTrackInfo(String trackName);
}
