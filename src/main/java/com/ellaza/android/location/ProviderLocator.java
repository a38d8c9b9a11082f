/*
 * Wraps one LocationManager provider behind a fixed relay listener, so the real listener can be
 * swapped or cleared without re-registering with the system. The requesting flag keeps
 * registration single, and a new interval applies only at the next registration. When enabled, the
 * relay records on its first fix whether any fix was seen before. It uses a flag in private
 * preferences that every instance shares.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * 一个Android定位源（GPS或网络）上的定位器：setListener(listener)设置接收者，startUpdates()开始请求位置，stopUpdates()停止请求，removeListener()移除接收者。
 * 还记录“是否安装后第一次定位”的状态（getFirstRequestStatus()读取，enableFirstRequestStatus(boolean)开关）。
 */
final class ProviderLocator
{
    private static final String PREFS = "com.ellaza.android.location";
    private static final String KEY_LOCATED = "located";

    private final LocationManager manager;
    private final SharedPreferences prefs;
    private final String provider;
    /**
     * Minimum update time in milliseconds. A change takes effect only at a startUpdates that
     * follows stopUpdates, because startUpdates returns early while requesting.
     */
    private long interval = 1000L;
    private LocationListener listener = null;
    private boolean requesting = false;
    private boolean firstStatusEnabled = false;
    private int firstStatus = LocationType.FIRST_REQUEST_UNKNOWN;

    private final LocationListener relay = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            // Evaluated once per instance: after firstStatus leaves UNKNOWN it no longer changes.
            // The flag is read before it is set, so the first fix since install gives
            // FIRST_REQUEST_SUCCESS and later instances get FIRST_REQUEST_FAILURE. GPS and network
            // instances share the same preference file and key, so whichever gets a fix first sets
            // it.
            if (firstStatusEnabled && firstStatus == LocationType.FIRST_REQUEST_UNKNOWN)
            {
                firstStatus = prefs.getBoolean(KEY_LOCATED, false) ? LocationType.FIRST_REQUEST_FAILURE
                        : LocationType.FIRST_REQUEST_SUCCESS;
                prefs.edit().putBoolean(KEY_LOCATED, true).apply();
            }
            // With no listener the fix is dropped, but the first-request flag above is still
            // recorded.
            if (listener != null)
                listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String p, int status, Bundle extras)
        {
            if (listener != null)
                listener.onStatusChanged(p, status, extras);
        }

        @Override
        public void onProviderEnabled(String p)
        {
            if (listener != null)
                listener.onProviderEnabled(p);
        }

        @Override
        public void onProviderDisabled(String p)
        {
            if (listener != null)
                listener.onProviderDisabled(p);
        }
    };

    ProviderLocator(Context context, String provider)
    {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.provider = provider;
    }

    void setInterval(long interval)
    {
        this.interval = interval;
    }

    void setListener(LocationListener listener)
    {
        this.listener = listener;
    }

    /** 开始请求位置 */
    void startUpdates()
    {
        // manager is null if the system service is unavailable, and then nothing is registered.
        if (!requesting && manager != null)
        {
            try
            {
                // A minimum distance of 0 leaves the interval as the only throttle. Callbacks
                // arrive on the main thread.
                manager.requestLocationUpdates(provider, interval, 0f, relay, Looper.getMainLooper());
                // Set only after registration succeeds, so a failed start can be retried by
                // calling startUpdates again.
                requesting = true;
            }
            catch (RuntimeException e)
            {
                // No such provider on this device, or no location permission.
                if (LocationLog.enabled)
                    LocationLog.log(provider + "定位无法启动: " + e);
            }
        }
    }

    /** 停止请求位置 */
    void stopUpdates()
    {
        if (requesting)
        {
            // manager is non-null here, because requesting is set only after a successful
            // registration.
            manager.removeUpdates(relay);
            requesting = false;
        }
    }

    /** 移除接收者 */
    void removeListener()
    {
        // Unlike stopUpdates, this leaves the relay registered: fixes keep arriving and are
        // discarded.
        listener = null;
    }

    /** 是否安装后第一次定位，见LocationType.FIRST_REQUEST_* */
    int getFirstRequestStatus()
    {
        // Disabling hides a status that was already computed, and re-enabling shows it again.
        return firstStatusEnabled ? firstStatus : LocationType.FIRST_REQUEST_UNKNOWN;
    }

    void enableFirstRequestStatus(boolean enable)
    {
        firstStatusEnabled = enable;
    }
}
