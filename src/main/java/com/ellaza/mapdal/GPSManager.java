/*
 * Converts Android location fixes and satellite reports into one shared MapbarGpsInfo and
 * satellite table, then hands both to native code. A fix arrives either through gpsListener, which
 * open registers when mUseJNaviCoreImp is set and no GPS log is used, or from a caller of
 * updateGPSInfo. updateGPSInfo scales the coordinates, tracks bad accuracy and converts the
 * bearing. It then runs invokeGpsCallback directly on the main thread, or posts to mHandler from
 * any other thread. A daemon thread started by open marks the info invalid when no fix has arrived
 * for over two seconds. All state is static; init must succeed before open, updates or cleanup
 * take effect.
 */
package com.ellaza.mapdal;

import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class simply does two things:<br>
 * One: convert the original location into MapbarGpsInfo object;<br>
 * Two: if the location is a GPSLocationProvider, then check for the
 *      Satellite status.
 */

@Internal
final class GPSManager {
    private static final String TAG = "[GPSManager]";
    
    private static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;
    private static final String NETWORK_PROVIDER = LocationManager.NETWORK_PROVIDER;
    /**
     * Provider name accepted by requestUpdatesFromProvider and gpsListener; registering it sets
     * mGPSIsRegistered, the same flag the GPS provider uses.
     */
    private static final String GPS_MAPBAR_PROVIDER = "mapbargps";
    
    private static final int GPS_SUCCESS = 0;
    
    /**
     * Accuracy in meters written into a location by updateGPSInfo when the invalid count is over
     * GPS_ACCURACY_COUNT_MAX and a fix has bad or no accuracy.
     */
    private static final int GPS_DEFAULT_ACCURACY = 40;
    /**
     * With mUseExperienceAccuracy set, hop is fixed at twice this, 160, whatever the fix reports.
     */
    private static final int GPS_EXPERIENCE_ACCURACY = 80;  // 经验精度
    /**
     * A fix with no accuracy or accuracy above this is marked invalid; one strictly below it
     * counts toward recovery, so exactly 120 does neither.
     */
    private static final int GPS_INVALID_ACCURACY = 120;
    
    /**
     * Minimum time in ms between updates, passed to requestLocationUpdates.
     */
    private static final int GPS_DEFAULT_INTERVAL = 1000;

    /** Fixed-point scale applied to the speed value */
    private static final int FIXPT_SHIFT = 128;

    private static final int NATIVE_ACCURACY = 100000;  // 原生的经纬度需要乘上的倍数
    
    /**
     * Passed as the minimum distance, so updates are not filtered by distance.
     */
    private static final int ONE_METERS = 0;
    
    /**
     * The daemon sleeps this long between checks and treats a fix as stale once it is more than
     * twice this, 2000 ms, old.
     */
    private static final int INTERVAL_SECONDS = 1000;   // the interval of the daemon check (ms)
    
    // The number of invalid accuracies after which the default accuracy is used
    private static final int GPS_ACCURACY_COUNT_MAX = 5;
    
    // The number of valid accuracies after which the invalid accuracy count is reset
    private static final int GPS_FIX_GPS_COUNT_MAX = GPS_ACCURACY_COUNT_MAX * 2;
    
    // Two minutes in milliseconds
    private static final int TWO_MINUTES = 2 * 60 * 1000;

    /**
     * Cap on satellites copied per report and the length of every Satellites array; extra
     * satellites are dropped.
     */
    private static final int MAX_SATELLIT_NUMBER = 20;

    private static LocationManager mLocationManager = null;
    
    private static Criteria criteria = null;

    /**
     * Set by open and cleared by close; the daemon thread also reads it to decide whether to keep
     * running.
     */
    private static boolean isGPSOpened = false;

    /**
     * Only cleared by cleanup; when true, open also registers the network provider.
     */
    private static boolean isNetworkLocationEnabled = false;

    private static boolean mInited = false;
    
    /**
     * Set by the first valid fix and cleared by close; the daemon raises no staleness until it is
     * true.
     */
    private static boolean mIsFirstConnected = false;
    
    /**
     * Created once in init and changed in place by updateGPSInfo and the daemon; invokeGpsCallback
     * reads its fields.
     */
    private static MapbarGpsInfo mGpsInfo = null;
    
    private static Handler mHandler = null;
    
    private static boolean mUseJNaviCoreImp = false;    // 默认不使用双核导航
    
    /**
     * When true, open registers no listeners and close does nothing.
     */
    private static boolean mUseGpsLog = false;
    
    private static boolean mUseExperienceAccuracy = false;

    /**
     * Last fix that passed as valid; invokeGpsCallback sends nothing while it is null, and the
     * speed-zero branch needs it.
     */
    private static Location mOldLocation = null;

    /** 若开启，则：位置没有速度且速度不大于0.1，并已有上一次位置时，速度置为0 */
    private static boolean mSpeedZeroPolicySwitcher = false;
    /** 无效的精度计数 */
    private static int mAccurAcyCount = 0;
    /** 无效精度计数超限后，连续有效精度的计数 */
    private static int mFixGpsCount = 0;

    /**
     * Guards against registering the same provider twice; close clears both flags after removing
     * gpsListener.
     */
    private static boolean mGPSIsRegistered = false;
    private static boolean mNetworkIsRegistered = false;
    
    /** 最大的卫星个数 */
    private static int mSatelliteMaxNumber = 0;
    /** 实际的卫星个数 */
    private static int mSatelliteNumber = 0;
    
    /**
     * On each satellite status event, reads the current status from mLocationManager and copies it
     * into Satellites for the next callback.
     */
    private static final GpsStatus.Listener mStatusListener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                    GpsStatus status = mLocationManager.getGpsStatus(null);
                    Iterable<GpsSatellite> satellites = status.getSatellites();
                    updateSatelliteStatus(satellites);
            }
        }
    };
    
    /**
     * Starts at Long.MAX_VALUE, so now minus this is negative until the first fix; volatile
     * because the daemon thread reads it.
     */
    private static volatile long mLastLocationModify = Long.MAX_VALUE;
    
    /**
     * The daemon loop runs only while this field still refers to that thread; close sets it to
     * null, which ends the loop at its next check.
     */
    private static volatile Thread mDaemonThread = null;

    /**
     * False unless mUseJNaviCoreImp is set; otherwise it asks for the best enabled provider
     * matching criteria and reports whether that provider is on, treating the passive provider as
     * not enabled.
     */
    static boolean isEnabled() {
        boolean enabled = false;
        if (mUseJNaviCoreImp) {
            final String provider = mLocationManager.getBestProvider(criteria, true);
            if (provider != null && !provider.equalsIgnoreCase(LocationManager.PASSIVE_PROVIDER)) {
                enabled = mLocationManager.isProviderEnabled(provider);
            }
        }
        return enabled;
    }
    
    /**
     * The argument is ignored; the method only logs a warning and isNetworkLocationEnabled stays
     * as it was.
     */
    static void enableNetworkLocation(boolean enabled) {
        Logger.w(1, TAG, "Network location is only available under Debug Mode");
    }
    
    static boolean isOpened() {
        final boolean opened = mUseJNaviCoreImp ? isGPSOpened : false;
        return opened;
    }

    static MapbarGpsInfo getGpsInfo() {
        return mGpsInfo;
    }
    
    /**
     * The daemon starts only if init succeeded and GPS is not yet open. Without mUseJNaviCoreImp,
     * the method just sets isGPSOpened, even before init; fixes must then come from outside
     * through updateGPSInfo.
     */
    static void open() {
        if (mInited && !isGPSOpened) {
            // open a daemon thread to off the current GPS info when there is no GPS signal in 2s
            mDaemonThread = new Thread() {
                public void run() {
                    final Thread thread = Thread.currentThread();
                    while (mDaemonThread == thread) {
                        synchronized (GPSManager.class) {
                            // Holds the same class lock as updateGPSInfo, so a fix cannot change
                            // state mid-check. Example: last fix at 10000 ms, check at 12001 ms,
                            // 2001 > 2000, so the info is marked invalid and the main thread gets
                            // a callback.
                            if (mIsFirstConnected && System.currentTimeMillis() - mLastLocationModify > 2 * INTERVAL_SECONDS) {
                                mGpsInfo.valid = false;
                                sendMessageToMainThread();
                            }
                        }
                        try {
                            sleep(INTERVAL_SECONDS);
                        } catch (InterruptedException e) {
                            // An interrupt while GPS is open only skips to the next iteration;
                            // otherwise the loop ends.
                            if (isGPSOpened) {
                                // just ignore this exception
                                continue;
                            }
                            break;
                        } finally {
                            // This runs after every sleep, including after the continue above, so
                            // the thread stops as soon as GPS is no longer open.
                            if (!isGPSOpened) {
                                break;
                            }
                        }
                    }
                }
            };
            mDaemonThread.setName("GPSDaemon");
            mDaemonThread.setDaemon(true);
            mDaemonThread.start();
        }
        
        // Without mUseJNaviCoreImp, no Android listeners are registered here.
        if (!mUseJNaviCoreImp) {
            isGPSOpened = true;
        } else {
            // Alternately just return if the gps is already opened.
            if (mInited && !isGPSOpened) {
                if (!mUseGpsLog) {
                    // The GPS provider is registered only if the device has it; the network
                    // provider also needs isNetworkLocationEnabled.
                    if (mLocationManager.getProvider(GPS_PROVIDER) != null) {
                        requestUpdatesFromProvider(GPS_PROVIDER);
                    }
                    
                    if (isNetworkLocationEnabled && mLocationManager.getProvider(NETWORK_PROVIDER) != null) {
                        requestUpdatesFromProvider(NETWORK_PROVIDER);
                    }
                    mLocationManager.addGpsStatusListener(mStatusListener);
                }
                isGPSOpened = true;
            }
        }
    }
    
    static void enableSpeedZeroPolicy(boolean enabled) {
        mSpeedZeroPolicySwitcher = enabled;
    }
    
    static boolean isSpeedZeroPolicyEnabled() {
        return mSpeedZeroPolicySwitcher;
    }
    
    /** 设置信号消失时长 */
    static void setSignalLostDelay(int delay) {
        // The delay goes straight to native code; its unit is set there.
        nativeSetSignalLostDelay(delay);
    }
    
    /**
     * Does nothing before init, when GPS is not open, or while a GPS log is in use. One
     * removeUpdates call covers both providers because both use gpsListener.
     */
    static void close() {
        if (mInited && mLocationManager != null && isGPSOpened && !mUseGpsLog) {
            mDaemonThread = null;
            if (mGPSIsRegistered || mNetworkIsRegistered) {
                mLocationManager.removeUpdates(gpsListener);
                mGPSIsRegistered = mNetworkIsRegistered = false;
            }
            mLocationManager.removeGpsStatusListener(mStatusListener);
            mSatelliteNumber = mSatelliteMaxNumber = 0;
            isGPSOpened = false;
            // Clearing this makes the daemon check wait for a fresh first fix after a reopen.
            GPSManager.mIsFirstConnected = false;
        }
    }
    
    /**
     * Synchronized on the class, the same lock the daemon uses. Ignored before init.
     */
    static synchronized void updateGPSInfo(Location location) {
        if (mInited) {
            // null means the GPS information has been disconnected.
            if (location == null) {
                // A null fix only clears valid; no callback is sent from here, and the daemon or
                // the next fix delivers it.
                mGpsInfo.valid = false;
            } else {
                mGpsInfo.valid = true;
                mLastLocationModify = System.currentTimeMillis();
                // Condition: no speed parameter, the speed is <= 0.1 and a previous location exists
                if (mSpeedZeroPolicySwitcher && (!location.hasSpeed() && location
                        .getSpeed() <= 0.1) && mOldLocation != null) {
                    mGpsInfo.speed = 0;
                } else {
                    // Degrees scaled by NATIVE_ACCURACY and truncated toward zero, e.g. 116.397128
                    // becomes 11639712.
                    mGpsInfo.longitude = (int) (location.getLongitude() * NATIVE_ACCURACY);
                    mGpsInfo.latitude = (int) (location.getLatitude() * NATIVE_ACCURACY);
                    
                    // 无效精度计数超过5次后，连续10次以上有效精度就把无效精度计数清除
                    if (mAccurAcyCount > GPS_ACCURACY_COUNT_MAX){ // 大于5次
                        // Trace: after six bad fixes the count is 6, above 5. Then each fix under
                        // 120 m increments mFixGpsCount, and the 11th in a row resets both
                        // counters. A bad fix in between resets mFixGpsCount and gets accuracy 40,
                        // so the check below passes it as valid.
                        if (location.hasAccuracy() && location.getAccuracy() < GPS_INVALID_ACCURACY){
                            mFixGpsCount ++;
                            if (mFixGpsCount > GPS_FIX_GPS_COUNT_MAX){
                                mAccurAcyCount = 0;
                                mFixGpsCount = 0;
                            }
                        } else {
                            mFixGpsCount = 0;
                            location.setAccuracy(GPS_DEFAULT_ACCURACY);
                        }
                    }
                    
                    // Altitude is truncated to whole meters.
                    mGpsInfo.altitude = (int) location.getAltitude();
                    
                    /**
                     * Just use a simple round and add 0.5 to average the bearing value. 
                     */
                    mGpsInfo.ori = (int)(location.getBearing() + .5f);
                    // Speed is scaled by FIXPT_SHIFT and truncated, e.g. 2.5 m/s becomes 320.
                    mGpsInfo.speed = (int)(location.getSpeed() * FIXPT_SHIFT);
                    // Fixes that reach here with bad accuracy are still scaled and sent on, but
                    // flagged invalid and not stored in mOldLocation.
                    if (!location.hasAccuracy() || 
                            location.getAccuracy() > GPS_INVALID_ACCURACY) {
                        ++mAccurAcyCount;
                        
                        // Mark the data invalid.
                        mGpsInfo.valid = false;
                    }
                    
                    if (!mUseExperienceAccuracy) {
                        // Hop is twice the accuracy, rounded, e.g. 15.3 m gives 31.
                        mGpsInfo.hop = (int)(location.getAccuracy() * 2.0f + 0.5);
                    } else {
                        mGpsInfo.hop = GPS_EXPERIENCE_ACCURACY * 2;
                    }
                    
                    // 所有数据 ok ,主线程更新我的位置
                    if (mGpsInfo.valid) {
                        // Folds the rounded bearing into 0..359; e.g. 359.6 rounds to 360 and
                        // becomes 0.
                        if (mGpsInfo.ori < 0) {
                            mGpsInfo.ori += 360;
                        } else if (mGpsInfo.ori >= 360) {
                            mGpsInfo.ori -= 360;
                        }
                        
                        /**
                         * Convert the bearing (clockwise from north) into an angle
                         * counterclockwise from east.
                         */
                        mGpsInfo.ori = mGpsInfo.ori > 90 ? 450 - mGpsInfo.ori : 90 - mGpsInfo.ori;
                        
                        if (!mIsFirstConnected) {
                            mIsFirstConnected = true;
                        }
                        // Only valid fixes are kept, so the native callback stays silent until the
                        // first valid one.
                        mOldLocation = location;
                    }
                    
                    // mHandler was bound to the looper of the thread that ran init, so the message
                    // is handled there; invalid fixes are dispatched too.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        invokeGpsCallback();
                    } else {
                        sendMessageToMainThread();
                    }
                }
            }
        }
    }
    
    /**
     * Copies at most MAX_SATELLIT_NUMBER satellites, truncating each float to short, and sets all
     * three counts to the number copied. Entries past that count keep values from older, longer
     * reports.
     */
    static void updateSatelliteStatus(Iterable<GpsSatellite> satellites) {
        int count = 0;
        Iterator<GpsSatellite> satellitesIterator = satellites.iterator();
        while (satellitesIterator.hasNext() && count < MAX_SATELLIT_NUMBER) {
            final GpsSatellite satellite = satellitesIterator.next();
            Satellites.satId[count] = (short)satellite.getPrn();
            Satellites.elevation[count] = (short) satellite.getElevation();
            Satellites.azimuth[count] = (short) satellite.getAzimuth();
            Satellites.SNRatio[count] = (short) satellite.getSnr();
            ++count;
        }
        // Cache the latest satellite status for the next GPS callback.
        mSatelliteMaxNumber = mSatelliteNumber  = count;
        Satellites.number = count;
    }
    
    /**
     * Same copy as the overload above, for MapbarGpsSatellite lists.
     */
    static void updateSatelliteStatus(ArrayList<MapbarGpsSatellite> satellites) {
        int count = 0;
        Iterator<MapbarGpsSatellite> satellitesIterator = satellites.iterator();
        while (satellitesIterator.hasNext() && count < MAX_SATELLIT_NUMBER) {
            final MapbarGpsSatellite satellite = satellitesIterator.next();
            Satellites.satId[count] = (short)satellite.getPrn();
            Satellites.elevation[count] = (short) satellite.getElevation();
            Satellites.azimuth[count] = (short) satellite.getAzimuth();
            Satellites.SNRatio[count] = (short) satellite.getSnr();
            ++count;
        }
        mSatelliteMaxNumber = mSatelliteNumber  = count;
        Satellites.number = count;
    }
    
    /**
     * Runs under NativeEnv.SyncObject and sends nothing until a valid fix has set mOldLocation.
     * Satellite data is whatever the last status update left.
     */
    static void invokeGpsCallback() {
        synchronized (NativeEnv.SyncObject) {
            if (mOldLocation != null) {
                        nativeCallback(mGpsInfo.valid, mGpsInfo.longitude, mGpsInfo.latitude, 
                                mGpsInfo.altitude, mGpsInfo.hop, mGpsInfo.ori, mGpsInfo.speed,
                                mSatelliteMaxNumber, mSatelliteNumber, 
                                Satellites.satId, Satellites.elevation, Satellites.azimuth, 
                                Satellites.SNRatio, Satellites.number);
            }
        }
    }
    
    /**
     * Only the first successful call has effect. With a null manager, the handler is still created
     * but mInited stays false, so a later call runs again with a new handler.
     */
    static void init(LocationManager lcManager) {
        if (!mInited) {
            
            mHandler = new Handler() {
            
                @Override
                public void handleMessage(android.os.Message msg) {
                    switch (msg.what) {
                    case GPS_SUCCESS:
                        invokeGpsCallback();
                        break;
                    }
                }
            };

            mLocationManager = lcManager;
            if (mLocationManager != null) {
                mGpsInfo = new MapbarGpsInfo();
                criteria = new Criteria(); 
                // criteria is used only by isEnabled to pick the best provider.
                criteria.setAccuracy(Criteria.ACCURACY_FINE);   // 高精度
                criteria.setCostAllowed(true);                  // 允许付费
                criteria.setAltitudeRequired(false);    // 不要求海拔
                criteria.setBearingRequired(false);     // 不要求方位
                criteria.setPowerRequirement(Criteria.POWER_LOW);   // 低功耗

                // Native setup runs before mInited is set, so no update reaches native code first.
                nativeInit();
                mInited = true;
            }
        }
    }
    
    static void cleanup() {
        if (mInited) {
            // close runs while mInited is still true, because close does nothing without it.
            close();
            isNetworkLocationEnabled = false;
            mOldLocation = null;
            nativeCleanup();
            mInited = false;
        }
    }
    
    private static void sendMessageToMainThread() {
        // What 0 is GPS_SUCCESS, which mHandler answers with invokeGpsCallback.
        mHandler.sendEmptyMessage(0);
    }

    /** 判断判断新位置信息和上次的位置信息哪个更好 */
    private static Location getBetterLocation(final Location newLocation, final Location oldLocation) {
        if (oldLocation == null) {
            return newLocation;
        }
        
        // 判断两次位置信息的更新时间间隔
        final long timeDelta = newLocation.getTime() - oldLocation.getTime();
        final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        final boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) { // 若新位置信息间隔当前位置信息较久，则认定新位置信息是更好的
            return newLocation;
        } else if (isSignificantlyOlder) { // 若新位置信息比当前位置信息时间更老，则认定旧位置信息更好
            return oldLocation;
        }
        
        // The difference is truncated to int, so a gap under 1 m, e.g. 0.7, counts as equal
        // accuracy.
        int accuracyDelta = (int) (newLocation.getAccuracy() - oldLocation.getAccuracy());
        final boolean isLessAccurate = accuracyDelta > 0;
        final boolean isMoreAccurate = accuracyDelta < 0;
        final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        final boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), oldLocation.getProvider());

        // 分别定义三种选用新位置信息的策略
        if (isMoreAccurate) {  // 新位置信息比旧位置信息精度高
            return newLocation;
        } else if (isNewer && !isLessAccurate) {  // 新位置信息比旧位置信息精度及时间都好
            return newLocation;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {  // 新信息较新，来源相同且精度没有明显降低
            return newLocation;
        }
        return oldLocation;
    }
    
    /** 请求指定Provider的位置更新，并返回其最后已知的位置 */
    private static Location requestUpdatesFromProvider(final String providerName) {
        Location location = null;
        try {
            if (providerName.equalsIgnoreCase(GPS_PROVIDER) && !mGPSIsRegistered) {
                mLocationManager.requestLocationUpdates(providerName, GPS_DEFAULT_INTERVAL, ONE_METERS, gpsListener);
                mGPSIsRegistered = true;
            } else
            if (providerName.equalsIgnoreCase(NETWORK_PROVIDER) && !mNetworkIsRegistered) {
                mLocationManager.requestLocationUpdates(providerName, GPS_DEFAULT_INTERVAL, ONE_METERS, gpsListener);
                mNetworkIsRegistered = true;
            } else
            if (providerName.equalsIgnoreCase(GPS_MAPBAR_PROVIDER)) {
                mLocationManager.requestLocationUpdates(providerName, GPS_DEFAULT_INTERVAL, ONE_METERS, gpsListener);
                mGPSIsRegistered = true;
            }
            location = mLocationManager.getLastKnownLocation(providerName);
        } catch (Exception e) {
        }

        return location;
    }

    /** Judging whether two providers are the same one! */
    private static boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    static void useJNaviCoreImp(boolean use) {
        mUseJNaviCoreImp = use;
    }
    
    /**
     * The argument is ignored; the method only logs, and mUseGpsLog keeps its value.
     */
    static void useGpsLog(boolean use) {
        Logger.w(1, TAG, "It is only available in DEBUG mode!");
    }
    
    static boolean isUsingGpsLog() {
        return mUseGpsLog;
    }
    
    static void useExperienceAccuracy(boolean use) {
        mUseExperienceAccuracy = use;
    }
    
    static boolean isUsingExperienceAccuracy() {
        return mUseExperienceAccuracy;
    }
    
    /**
     * One shared table of fixed-length arrays; number counts the entries filled by the latest
     * report.
     */
    private static class Satellites {
        public static int number = 0;
        public static short satId[] = new short[MAX_SATELLIT_NUMBER];
        public static short elevation[] = new short[MAX_SATELLIT_NUMBER];
        public static short azimuth[] = new short[MAX_SATELLIT_NUMBER];
        public static short SNRatio[] = new short[MAX_SATELLIT_NUMBER];
    }

    /**
     * Shared by every registered provider; only onLocationChanged acts, passing each fix to
     * updateGPSInfo.
     */
    private static final LocationListener gpsListener = new LocationListener() {
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // The switch has only a default case, so status changes have no effect.
            if (provider.equalsIgnoreCase(GPS_PROVIDER) || provider.equalsIgnoreCase(NETWORK_PROVIDER)
                || provider.equalsIgnoreCase(GPS_MAPBAR_PROVIDER)) {
                switch (status) {
                default:
                    break;
                }
            }
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }

        public void onLocationChanged(Location location) {
            updateGPSInfo(location);
        }
    };

    private static native void nativeInit();
    
    private static native void nativeCleanup();

    /**
     * The argument order matches the call in invokeGpsCallback; the arrays are passed with their
     * full length alongside number.
     */
    private static native void nativeCallback(boolean valid, int longitude, int latitude, 
            int altitude, int hop, int ori, int speed, int maxSatellitNumber, int numOfSatellites, 
            short[] satIds, short[] elevations, short[] azimuths, short[] SNRatios, int number);

    /** 设置信号消失时长 */
    private static native void nativeSetSignalLostDelay(int delay);
}
