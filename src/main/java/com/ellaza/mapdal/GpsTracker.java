/*
 * Public singleton entry point for GPS tracking, reached through getInstance. init checks that
 * NativeEnv is ready, then initializes GPSManager and the native tracker. Each public call is
 * gated on the static mInited flag and forwards to GPSManager or to a native method. Before init
 * or after cleanup, setters do nothing and getters return false, 0 or null. Callers feed fixes and
 * satellite data in through onLocationChanged and onSatelliteStatusChanged when GPSManager
 * registers no listeners of its own.
 */
package com.ellaza.mapdal;

import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

/**
 * GPS管理器。
 * 
 */
public final class GpsTracker {
    private static final String TAG = "[GpsTracker]";
    
    /**
     * Static, so it is shared by the single instance and reset only by cleanup.
     */
    private static boolean mInited = false;
    private static boolean mUseJNaviCoreImp = false;

    /**
     * Event codes of the kind delivered to GPSEventHandler.onGPSEvent.
     */
    public class GPSEvent {
        public static final int connected = 0;
        public static final int disconnected = 1;
        public static final int infoupdated = 2;
        public static final int switchBegin = 5;
        public static final int switchEnd = 6;
    }

    /**
     * Registered through native code together with an object given at registration.
     */
    public interface GPSEventHandler {
        void onGPSEvent(int event, Object object);
    }

    /**
     * Values for setSwitchChoice and getSwitchChoice.
     */
    public class SwitchChoice {
        public static final int none = 0;

        public static final int mainRoad = 1;

        public static final int sideRoad = 2;

        public static final int upBridge = 3;
        
        public static final int downBridge = 4;
    }

    public boolean startLogging(String file) {
        return mInited ? nativeStartLogging(file) : false;
    }

    private static native boolean nativeStartLogging(String file);

    public boolean stopLogging() {
        return mInited ? nativeStopLogging() : false;
    }

    private static native boolean nativeStopLogging();

    public boolean setSwitchChoice(int choice) {
        return mInited ? nativeSetSwitchChoice(choice) : false;
    }

    private static native boolean nativeSetSwitchChoice(int choice);

    public int getSwitchChoice() {
        // Returns 0, the value of SwitchChoice.none, before init.
        return mInited ? nativeGetSwtichChoice() : 0;
    }

    private static native int nativeGetSwtichChoice();

    /**
     * Throws InitializationException if NativeEnv is not ready. After one success, later calls are
     * ignored, including different flags. GPSManager is initialized before the native tracker.
     */
    public void init(LocationManager lcManager, boolean useJNaviCoreImp, boolean useGpsLog) throws Exception {
        if (!NativeEnv.isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that GpsTracker cann't be initialized!");
        }
        
        if (!mInited) {
            GPSManager.init(lcManager);
            
            mUseJNaviCoreImp = useJNaviCoreImp;
            GPSManager.useJNaviCoreImp(mUseJNaviCoreImp);
            if (useGpsLog) {
                // GPSManager.useGpsLog only logs a warning; the flag still reaches native code
                // below.
                GPSManager.useGpsLog(true);
            }
            nativeInit(useGpsLog);

            mInited = true;
        }
    }

    public void cleanup() {
        if (mInited) {
            // mInited is cleared first, so public calls stop forwarding before the native and
            // GPSManager teardown.
            mInited = false;
            nativeCleanup();
            GPSManager.cleanup();
        }
    }
    
    public void registerGpsTrackerListener(GPSEventHandler instance, Object object) {
        if (mInited) {
            nativeRegisterGpsTrackerListener(instance, object);
        }
    }
    
    public void unregisterGpsTrackerListener() {
        if (mInited) {
            nativeUnregisterGpsTrackerListener();
        }
    }
    
    /** Returns true if the GPS Provider is enabled. */
    public boolean isGpsProviderEnabled() {
        // Parsed as (mInited && mUseJNaviCoreImp) ? ... : false.
        return mInited && mUseJNaviCoreImp ? GPSManager.isEnabled() : false;
    }
    
    /**
     * Passes a new location to the GPS manager.
     * 
     * @param location the new {@code android.location.Location}.
     */
    public void onLocationChanged(Location location) {
        if (mInited) {
            // A null location makes GPSManager mark the current info invalid.
            GPSManager.updateGPSInfo(location);
        }
    }
    
    /**
     * Invoked when the GPS satellite status changed.
     * 
     * @param satellites
     *            the current new satellite status.
     */
    public void onSatelliteStatusChanged(Iterable<GpsSatellite> satellites) {
        if (mInited) {
            GPSManager.updateSatelliteStatus(satellites);
        }
    }
    
    /**
     * Same as the Iterable overload, for MapbarGpsSatellite lists.
     */
    public void onSatelliteStatusChanged(ArrayList<MapbarGpsSatellite> satellites) {
        if (mInited) {
            GPSManager.updateSatelliteStatus(satellites);
        }
    }
    
    /**
     * Opens or closes GPSManager; open also starts its staleness daemon.
     */
    public void enableGps(boolean enable) {
        if (mInited) {
            if (enable) {
                GPSManager.open();
            } else {
                GPSManager.close();
            }
        }
    }

    public boolean isGpsEnabled() {
        return mInited ? GPSManager.isOpened() : false;
    }
    
    public void enableSpeedZeroPolicy(boolean enabled) {
        if (mInited) {
            GPSManager.enableSpeedZeroPolicy(enabled);
        }
    }
    
    public boolean isSpeedZeroPolicyEnabled() {
        return mInited ? GPSManager.isSpeedZeroPolicyEnabled() : false;
    }
    
    /** 设置信号消失时长 */
    public void setSignalLostDelay(int delay) {
        if (mInited) {
            GPSManager.setSignalLostDelay(delay);
        }
    }
    
    public void useExperienceAccuracy(boolean use) {
        if (mInited) {
            GPSManager.useExperienceAccuracy(use);
        }
    }
    
    public boolean isUsingExperienceAccuracy() {
        return mInited ? GPSManager.isUsingExperienceAccuracy() : false;
    }
    
    public MapbarGpsInfo getGpsInfo() {
        // Taken from native code, not from GPSManager's own MapbarGpsInfo.
        return mInited ? nativeGetGpsInfo() : null;
    }
    
    private static native void nativeInit(boolean useGpsLog);
    
    private static native void nativeCleanup();
    
    private static native void nativeRegisterGpsTrackerListener(GPSEventHandler instance, Object object);
    
    private static native void nativeUnregisterGpsTrackerListener();
    
    private static native MapbarGpsInfo nativeGetGpsInfo();
    
    private GpsTracker() {
    }

    /**
     * The instance is created when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        public static final GpsTracker instance = new GpsTracker();
    }

    public static GpsTracker getInstance() {
        return SingletonHolder.instance;
    }
}
