/*
 * Static facade over native avoidance areas and avoided road segments. Every call first checks
 * NaviSession's initialised state. When uninitialised it skips native code and returns false, 0 or
 * null. Area edges and names are unpacked from AvoidanceArea into plain native arguments.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;

public class AvoidanceManager {
	
	private static final String TAG = "AvoidanceManager";
	
	private static void printLog(String name) {
	}
	
	private AvoidanceManager() {
		// private constructor
	}
	
	public static boolean saveAvoidanceInfo2File() {
		if (NaviSession.getInstance().isInited()) {
			return nativeSaveAvoidanceInfo2File();
		}
		printLog("saveAvoidanceInfo2File");
		return false;
	}
	
	/**
	 * Area edges go to native code in left, top, right, bottom order; the result is false when the
	 * session is not initialised.
	 */
	public static boolean isAreaValid(Rect area) {
		if (NaviSession.getInstance().isInited()) {
			return nativeIsAreaValid(area.left, area.top, area.right, area.bottom);
		}
		printLog("isAreaValid");
		return false;
	}
	
	/**
	 * Reads area.area's four edges and area.name; area must be non-null when the session is
	 * initialised.
	 */
	public static boolean addArea(AvoidanceArea area) {
		if (NaviSession.getInstance().isInited()) {
			return nativeAddArea(area.area.left, area.area.top, 
					area.area.right, area.area.bottom, area.name);
		}
		printLog("addArea");
		return false;
	}
	
	public static void removeAreaById(int id) {
		if (NaviSession.getInstance().isInited()) {
			nativeRemoveAreaById(id);
			return;
		}
		printLog("removeAreaById");
	}
	
	public static void removeAllAreas() {
		if (NaviSession.getInstance().isInited()) {
			nativeRemoveAllAreas();
			return;
		}
		printLog("removeAllAreas");
	}
	
	public static void enableAllAreas(boolean enable) {
		if (NaviSession.getInstance().isInited()) {
			nativeEnableAllAreas(enable);
			return;
		}
		printLog("enableAllAreas");
	}
	
	public static int getAreaNumber() {
		if (NaviSession.getInstance().isInited()) {
			return nativeGetAreaNumber();
		}
		printLog("getAreaNumber");
		return 0;
	}

	/**
	 * Asks native code for a count of 1 starting at id and returns the first element, or null when
	 * the array is empty.
	 */
	public static AvoidanceArea getArea(int id) {
		if (NaviSession.getInstance().isInited()) {
			AvoidanceArea[] areas = nativeGetArea(id, 1);
			return (0 < areas.length) ? areas[0] : null;
		}
		printLog("getArea");
		return null;
	}
	
	/**
	 * Converts an inclusive id range to a count: lID 3, rID 5 gives 5 - 3 + 1 = 3 areas.
	 */
	public static AvoidanceArea[] getArea(int lID, int rID) {
		if (NaviSession.getInstance().isInited()) {
			return nativeGetArea(lID, rID - lID + 1);
		}
		printLog("getArea");
		return null;
	}
	
	/**
	 * Forwards both arguments unchanged, so the second is a count, unlike the inclusive end id in
	 * getArea(int, int).
	 */
	public static AvoidanceArea[] getAreas(int arg0, int arg1) {
		if (NaviSession.getInstance().isInited()) {
			return nativeGetArea(arg0, arg1);
		}
		printLog("getAreas");
		return null;
	}
	
	/**
	 * Same unpacking as addArea, with arg0 selecting the area to replace.
	 */
	public static void replaceAreaById(int arg0, AvoidanceArea area) {
		if (NaviSession.getInstance().isInited()) {
			nativeReplaceAreaById(arg0, area.area.left, area.area.top,
					area.area.right, area.area.bottom, area.name);
			return;
		}
		printLog("replaceAreaById");
	}

	public static void clearAvoidedSegments() {
		if (NaviSession.getInstance().isInited()) {
			nativeClearAvoidedSegments();
			return;
        }
		printLog("clearAvoidedSegments");
	}
	
	/**
	 * The position and level go straight to native code; the result is false when the session is
	 * not initialised.
	 */
	public static boolean avoidSegmentByPos(Point pos, int level) {
    	if (NaviSession.getInstance().isInited()) {
    		return nativeAvoidSegmentByPos(pos.x, pos.y, level);
        }
    	printLog("avoidSegmentByPos");
    	return false;
	}

	private native static void  nativeReplaceAreaById(int arg0, int left, int top, int right, int bottom, String name);

	private native static AvoidanceArea[] nativeGetArea(int arg0, int arg1);

	private native static int  nativeGetAreaNumber();

	private native static void  nativeEnableAllAreas(boolean arg0);

	private native static void  nativeRemoveAllAreas();

	private native static void  nativeRemoveAreaById(int arg0);

	private native static boolean  nativeAddArea(int left, int top, int right, int bottom, String name);

	private native static boolean  nativeIsAreaValid(int left, int top, int right, int bottom);

	private native static void  nativeClearAvoidedSegments();

	private native static boolean  nativeAvoidSegmentByPos(int arg0, int arg1, int arg2);

	private native static boolean nativeSaveAvoidanceInfo2File();
}
