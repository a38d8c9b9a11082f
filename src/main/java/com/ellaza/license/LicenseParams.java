/*
 * Mutable holder for license request inputs; every field starts null, and timeout starts at 5000.
 */
package com.ellaza.license;

import android.os.Handler;

public class LicenseParams {
	public String appPath = null;
	public String appName = null;
	public String key = null;
	public String id = null;

	public Handler handler = null;
	public long timeout = 5000;
}
