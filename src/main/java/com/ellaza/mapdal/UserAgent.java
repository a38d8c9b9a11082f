/*
 * Builds a user agent string once and caches it in a static field for all later calls, whatever
 * Context they pass.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class UserAgent {
	
	private static String mUserAgent = null;
	private static final String PLATFORM = "Android";
	
	protected static String getAgent(Context context) {
		if (null == mUserAgent) {

			PackageManager pm = context.getPackageManager();
			String packName = context.getPackageName();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String model = Build.MODEL;
			String manufacturer = Build.MANUFACTURER;
			String deviceId = tm.getDeviceId();
			String phoneNumber = tm.getLine1Number();

			String appName = "";
			String version = "";
			try {
				PackageInfo pi = pm.getPackageInfo(packName, 0);
				appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(packName, 0));
				version = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// The format is platform_appLabel_version;deviceId;manufacturer;model;phoneNumber. If
			// the package lookup fails, label and version stay empty, giving "Android__;...", and
			// a null device ID or number is written out as "null".
			mUserAgent = PLATFORM + "_" + appName + "_" + version + ";" + deviceId + ";" + manufacturer + ";" + model + ";" + phoneNumber;
		}
		return mUserAgent;
	}

}
