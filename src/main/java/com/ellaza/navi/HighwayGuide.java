/*
 * Static access to the native list of upcoming highway facilities, each typed by
 * HighwayGuide.Type, and to the mode that filters that list. getNextServiceArea returns the
 * nearest service area ahead, or null.
 */
package com.ellaza.navi;

import android.text.TextUtils;

public class HighwayGuide {
	
	private static final String TAG = "[HighwayGuide]";

	public static HighwayGuideItem[] getItems() {
		return nativeGetItems();
	}
	
	public static int getMode() {
		return nativeGetMode();
	}
	
	public static void setMode(int mode) {
		nativeSetMode(mode);
	}
	
	public static HighwayGuideItem getNextServiceArea() {
		HighwayGuideItem serviceArea = nativeGetNextServiceArea();

		// An item is treated as no service area, and becomes null, only when its name is empty and
		// its type is invalid; either field alone keeps the item.
		if (TextUtils.isEmpty(serviceArea.name) && serviceArea.type == HighwayGuide.Type.invalid)
			serviceArea = null;

		return serviceArea;
	}
	
	private static native HighwayGuideItem[] nativeGetItems();
	private static native int nativeGetMode();
	private static native void nativeSetMode(int mode);
	private static native HighwayGuideItem nativeGetNextServiceArea();
	
	/**
	 * Values for getMode and setMode.
	 */
	public class Mode {
		public static final int stardard			= 0;
		public static final int excludeServiceArea	= 1;
		public static final int preferServiceArea	= 2;
		public static final int complete			= 3;
	}

	/**
	 * Values of HighwayGuideItem.type; invalid marks an empty item.
	 */
	public class Type {
		public static final int invalid = 0;
		public static final int IC = 1;
		public static final int JC = 2;
		public static final int SA = 3;
		public static final int PA = 4;
		public static final int TG = 5;
	}
}
