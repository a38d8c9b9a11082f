/*
 * Drives the GPS and network locators through one shared listener, o. a(boolean, String) records
 * the license result, and a() refuses to run until that result is true. Once licensed, a() calls
 * b() to derive the provider switches and intervals from the option before starting the locators.
 * Each fix passes o's GPS-priority filter and is copied. It may then be reverse-geocoded on a
 * single background thread, and reaches the h_3 listeners through message 0 on the main-thread
 * Handler p. c() drops queued fixes and resets the GPS timestamp.
 */
package com.ellaza.android.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 定位代理：按LocationClientOption开关GPS定位(f_3)和网络定位(g)，GPS优先时丢弃有效期内GPS位置之后到来的网络位置，
 * 需要地址时在后台线程逆地理编码，然后在主线程（消息0）把位置交给所有LocationListener(h_3)。
 * 只有授权检查G通过后才能启动。
 */
final class k
{
    /** 唯一的代理 */
    static k a = null;

    LocationClientOption b;
    /** 代理是否启动 */
    boolean c_3 = false;
    /** 切换到后台时是否停止网络定位 */
    boolean d = false;
    /** 是否在后台 */
    boolean e = false;
    final ProviderLocator f_3;
    final NetworkLocator g;
    final List<LocationListener> h_3 = new ArrayList<LocationListener>();
    /** 配置要求的GPS、网络定位开关 */
    boolean j = false;
    boolean k = false;
    /** 当前GPS、网络定位开关 */
    boolean l = false;
    boolean m = false;
    /** 是否发送定位结果 */
    boolean n = false;
    /**
     * Shared by both locators, so a GPS fix sets lastGpsTime and that suppresses later network
     * fixes. All callbacks run on the main looper.
     */
    final LocationListener o = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            if (!n)
                return;
            long now = SystemClock.elapsedRealtime();
            // Example with getGpsExpire() of 3000 ms: a GPS fix at elapsed time 10000 sets
            // lastGpsTime. A network fix at 12000 is dropped because 2000 < 3000, while one at
            // 13500 is delivered. With no GPS fix yet (lastGpsTime 0) or with GPS off (j false),
            // network fixes always pass.
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider()))
                lastGpsTime = now;
            else if (j && lastGpsTime != 0 && now - lastGpsTime < b.getGpsExpire())
                return;
            // Copied so that the extras added during geocoding go on the delivered copy, not on
            // the Location object passed in.
            deliver(new Location(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            // Iterating over a snapshot lets a listener add or remove listeners in h_3 during the
            // callback without a ConcurrentModificationException.
            for (LocationListener listener : new ArrayList<LocationListener>(h_3))
                listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            for (LocationListener listener : new ArrayList<LocationListener>(h_3))
                listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            for (LocationListener listener : new ArrayList<LocationListener>(h_3))
                listener.onProviderDisabled(provider);
        }
    };
    /** 消息0：把obj中的位置交给所有LocationListener */
    final Handler p = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // n is checked again at delivery time, so a fix queued earlier is dropped if n is
            // false by then.
            if (msg.what == 0 && n)
            {
                for (LocationListener listener : new ArrayList<LocationListener>(h_3))
                    listener.onLocationChanged((Location) msg.obj);
            }
        }
    };

    private final GeocoderProvider geocoder;
    /** 逆地理编码的后台线程：位置按到来的顺序编码、发送 */
    private final ExecutorService geocoding = Executors.newSingleThreadExecutor();
    private final QFAuthResultListener authListener;
    private boolean authenticated = false;
    /**
     * Elapsed-realtime milliseconds of the last GPS fix. 0 means none since construction or since
     * the last c().
     */
    private long lastGpsTime = 0;

    k(Context context, LocationClientOption option, String key, QFAuthResultListener listener)
    {
        // The application context is used so the locators, preferences and geocoder do not hold on
        // to an Activity.
        Context appContext = context.getApplicationContext();
        this.b = option;
        this.authListener = listener;
        this.f_3 = new ProviderLocator(appContext, LocationManager.GPS_PROVIDER);
        this.g = new NetworkLocator(appContext);
        this.geocoder = new GeocoderProvider(appContext, Locale.getDefault());
    }

    /** 授权检查G的结果 */
    void a(boolean isAuthenticated, String err)
    {
        authenticated = isAuthenticated;
        if (LocationLog.enabled)
            LocationLog.log("授权结果: " + isAuthenticated + (err == null ? "" : ", " + err));
        if (authListener != null)
            authListener.onAuthResult(isAuthenticated, err);
    }

    /** 启动：未授权时不定位 */
    void a()
    {
        // Returns before b() runs, so nothing starts and c_3 and n keep their previous values.
        if (!authenticated)
        {
            if (LocationLog.enabled)
                LocationLog.log("未通过授权，不能启动定位");
            return;
        }
        // b() must run first: it computes j and k and sets the intervals that startUpdates passes
        // to the system.
        b();
        if (j)
        {
            // The listener is set before startUpdates so that ProviderLocator's null check does
            // not drop the first fix.
            f_3.setListener(o);
            f_3.startUpdates();
        }
        if (k)
        {
            g.setListener(o);
            g.locator.startUpdates();
        }
        // l and m copy what was requested, even if a startUpdates call failed inside
        // ProviderLocator.
        l = j;
        m = k;
        n = true;
        c_3 = true;
    }

    /** 读取配置：定位方式和扫描间隔 */
    void b()
    {
        // Derives the GPS expiry from the scan span only when none was set, so an explicit value
        // is kept.
        if (!b.isGpsExpireSet())
            b.setGpsExpireByScanSpan();
        int priority = b.getPriority();
        // Priority is a bitmask. A value with both mode bits set enables both locators, and one
        // with neither bit enables none.
        j = (priority & LocationClientOption.LocationMode.GPS_ONLY) != 0;
        k = (priority & LocationClientOption.LocationMode.NETWORK_ONLY) != 0;
        f_3.setInterval(b.getScanSpanGPS());
        g.locator.setInterval(b.getScanSpanNetWork());
    }

    /** 清除待发送的位置和上次GPS定位时间 */
    void c()
    {
        // Removes queued message-0 fixes that have not been delivered. A geocoding task already
        // running can still post one afterward.
        p.removeMessages(0);
        lastGpsTime = 0;
    }

    private void deliver(final Location location)
    {
        // Result type 0 skips geocoding and posts the fix at once. Any other value queues the fix
        // on the geocoding thread.
        if (b.getResultType() == 0)
        {
            p.obtainMessage(0, location).sendToTarget();
            return;
        }
        geocoding.execute(new Runnable()
        {
            @Override
            public void run()
            {
                String address = "";
                try
                {
                    // Only one match is requested, and its first address line becomes the address.
                    // Otherwise the address stays an empty string.
                    List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0)
                        address = list.get(0).getAddressLine(0);
                }
                catch (Exception ex)
                {
                    // Any geocoder failure still delivers the fix, with an empty address.
                    if (LocationLog.enabled)
                        LocationLog.log("逆地理编码失败: " + ex);
                }
                // Existing extras are kept and the address is added under the key address.
                Bundle extras = location.getExtras() == null ? new Bundle() : location.getExtras();
                extras.putString("address", address);
                location.setExtras(extras);
                p.obtainMessage(0, location).sendToTarget();
            }
        });
    }

    @Override
    public String toString()
    {
        return "k{started=" + c_3 + ", gps=" + l + ", network=" + m + ", authenticated=" + authenticated + ", option=" + b + "}";
    }
}
