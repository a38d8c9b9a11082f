/*
 * Resolves the cache location and the storage state. Values given to the setters override the
 * NativeEnv root directory, which in turn overrides the platform defaults. getCacheRoot appends
 * the .mbcache prefix, so a root of /sdcard yields /sdcard/.mbcache.
 */
package com.ellaza.mapdal;

import android.os.Environment;

import java.io.File;

@Internal
public final class DataCacheEnvironment extends Environment {
	
	private static final String TAG = "[DataCacheEnvironment]";

	private static String mStatus = null;
	private static String mRootDirectory = null;
	
	private static final String mPrefix = ".mbcache";

	public static File getExternalStorageDirectory() {
		File dir = null;
		if (mRootDirectory == null) {
			String root = NativeEnv.getRootDirectory();
			// An empty NativeEnv root means none is set, so the platform's external storage
			// directory is used.
			if (root.equals("")) {
				dir = Environment.getExternalStorageDirectory()
						.getAbsoluteFile();
			} else {
				dir = new File(root);
			}
		} else {
			dir = new File(mRootDirectory);
		}
		return dir;
	}

	public static String getExternalStorageState() {
		String str;
		if (mStatus == null) {
			String root = NativeEnv.getRootDirectory();
			if (root.equals("")) {
				str = Environment.getExternalStorageState();
			} else {
				File file = new File(root);
				// A writable root maps to mounted, a root that is only readable maps to read-only,
				// and one that is neither maps to unmounted.
				if (file.canWrite()) {
					str = Environment.MEDIA_MOUNTED;
				} else if (file.canRead()) {
					str = Environment.MEDIA_MOUNTED_READ_ONLY;
				} else {
					str = Environment.MEDIA_UNMOUNTED;
				}
			}
		} else {
			str = mStatus;
		}
		return str;
	}

	public static void setExternalStorageState(String status) {
		mStatus = status;
	}

	public static void setExternalStorageDirectory(String value) {
		mRootDirectory = value;
	}
	
	public static String getPrefix() {
		return mPrefix;
	}
	
	public static String getCacheRoot() {
		return getExternalStorageDirectory().getAbsolutePath()
				+ "/" + getPrefix();
	}
}
