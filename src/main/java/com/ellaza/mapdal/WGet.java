/*
 * Keeps downloader settings in static fields shared across the process: a context, a flag and
 * extra request data.
 */
package com.ellaza.mapdal;

import android.content.Context;

/**
 * 引擎下载器在Java侧的设置：是否走引擎自己的网络通道，以及请求附带的数据。由NativeEnv在init时设置，cleanup时清除。
 */
final class WGet {
	private static Context sContext = null;
	private static boolean sNaviCoreNet = false;
	private static String sAdditionalData = null;

	static void init(Context context) {
		sContext = context;
	}

	static void enableNaviCoreNet(boolean enable) {
		sNaviCoreNet = enable;
	}

	static void setAdditionalData(String data) {
		sAdditionalData = data;
	}

	/**
	 * Restores every field to its initial value, so a later init must set them again.
	 */
	static void cleanup() {
		sContext = null;
		sNaviCoreNet = false;
		sAdditionalData = null;
	}
}
