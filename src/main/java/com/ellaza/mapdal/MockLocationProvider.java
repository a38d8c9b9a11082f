/*
 * Registers a test location provider named mapbargps with Android's LocationManager and turns
 * comma-separated text lines into Location objects for it. init needs the mock-location setting
 * on, replaces any provider of that name, and sets the inited flag. getLocation parses one line's
 * fields. cleanup waits for the playback thread, closes the reader and clears the flag. The static
 * manager, reader, thread, monitor and speed are shared with PlaybackRunnable, which pushes
 * locations while it is still the current mThread.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 模拟GPS数据.
 *
 */
public class MockLocationProvider {
	
	private final static String TAG = "[MockLocationProvider]";
	static LocationManager mLocationManager = null;
	static BufferedReader mFileReader = null;
	/**
	 * Playback keeps going only while this refers to the running thread, so pointing it elsewhere
	 * or to null ends the playback loop at its next check.
	 */
	static volatile Thread mThread = null;
	/**
	 * Monitor that PlaybackRunnable holds for its timed wait between points.
	 */
	static volatile  Object synObject = new Object();
	/**
	 * Divides the gap between point timestamps: 1 leaves the gap unchanged and 2 halves it.
	 */
	static int mPlaySpeed = 1;
	
	public final static String PROVIDER = "mapbargps";
	
	private static boolean mStarted   = false;
	private static volatile boolean mInited = false;
	
	protected static void init(Context context) throws InitializationException {
		String mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
		// Null or "0" means the setting is off; the flag is cleared before throwing so cleanup
		// does nothing.
		if (mockLocation == null || mockLocation.equals("0")) {
			mInited = false;
			throw new InitializationException("Setting of Mock Location is off");
		}
		
		mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// Any existing provider with this name is removed first, because adding a test provider
		// that already exists is rejected.
		if (null != mLocationManager.getProvider(PROVIDER)) {
			mLocationManager.removeTestProvider(PROVIDER);
		}
		// The seven flags mean no network, satellite, cell or cost is needed, and altitude, speed
		// and bearing are supported.
		mLocationManager.addTestProvider(
				PROVIDER , false, false,
				false, false, true, 
				true, true, 
				Criteria.POWER_LOW, Criteria.ACCURACY_FINE);
		mLocationManager.setTestProviderStatus(PROVIDER, LocationProvider.AVAILABLE, null, System.currentTimeMillis());
		mLocationManager.setTestProviderEnabled(PROVIDER, true);
		
		mInited = true;
	}
	
	public static void load(String filepath) {
		//do nothing
	}
	
	public static void setSpeed(int speed) {
		//do nothing
	}
	
	public static int getSpeed() {
		return MockLocationProvider.mPlaySpeed;
	}
	
	public static boolean start() {
		return false;
	}
	
	public static void stop() {
		//do nothing
	}
	
	// 每行数据为11个逗号分隔的字段,不符合时返回null
	static Location getLocation(String[] args) {
		// Field 0 is not read here; the time is always the current clock. Fields 3, 5, 7 and 9 are
		// flags that decide whether fields 4, 6, 8 and 10 are applied, and any text other than
		// true reads as false. A malformed number throws NumberFormatException to the caller.
		Location getLocation = null;
		if (args.length != 11) {
			getLocation = null;
		} else {
			getLocation = new Location(PROVIDER);
			boolean hasAltitude = Boolean.parseBoolean(args[3]);
			boolean hasSpeed = Boolean.parseBoolean(args[5]);
			boolean hasBearing = Boolean.parseBoolean(args[7]);
			boolean hasAccuracy = Boolean.parseBoolean(args[9]);
			
			getLocation.setTime(System.currentTimeMillis());
			getLocation.setLongitude(Double.parseDouble(args[1]));
			getLocation.setLatitude(Double.parseDouble(args[2]));
			if (hasAltitude) {
				getLocation.setAltitude(Double.parseDouble(args[4]));
			}
			if (hasSpeed) {
				getLocation.setSpeed(Float.parseFloat(args[6]));
			}
			if (hasBearing) {
				getLocation.setBearing(Float.parseFloat(args[8]));
			}
			if (hasAccuracy) {
				getLocation.setAccuracy(Float.parseFloat(args[10]));
			}
		}
		return getLocation;
	}
	
	protected static void cleanup() {
		if (mInited) {
			if (null != mThread) {
				Thread playbackThread = mThread;
				mThread = null;
				synchronized (synObject) {
					synObject.notifyAll();
				}
				try {
					// Blocks until playback ends; if interrupted, the reader is still closed
					// below.
					playbackThread.join();
					mThread = null;
				} catch (InterruptedException e) {
					//do nothing
				}
			}
			if (null != mFileReader) {
				try {
					mFileReader.close();
				} catch (IOException e) {
					//do nothing
				}
				mFileReader = null;
			}
			mInited = false;
		}
	}
}
