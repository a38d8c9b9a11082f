package com.ellaza.android.location;

import android.content.Context;
import android.location.Address;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 异步解析地址信息
 *
 */
public final class AsyncGeocoder
{
    private Object flagObject;
    private ResultListener listener;

    private GeocodeThread thread = null;

    private GeocoderProvider provider;

    public AsyncGeocoder(Context context, Locale locale)
    {
        if (locale == null)
            throw new NullPointerException("locale == null");
        this.provider = new GeocoderProvider(context, locale);
        thread = new GeocodeThread();
    }

    /**
     * Constructs a Geocoder whose responses will be localized for the
     * system's default locale.
     *
     * @param context the context.
     */
    public AsyncGeocoder(Context context)
    {
        this(context, Locale.getDefault());
    }

    /**
     * Starts a background lookup of the addresses that describe the given
     * coordinates. The result is delivered to the {@link ResultListener}
     * together with the flag object.
     *
     * @param latitude   the latitude of the location
     * @param longitude  the longitude of the location
     * @param maxResults max number of addresses to return
     *
     * @exception IllegalArgumentException if latitude is < -90 or > 90
     * @exception IllegalArgumentException if longitude is < -180 or > 180
     */
    public final void getFromLocation(double latitude, double longitude, int maxResults)
        throws IOException {
        if (latitude < -90.0 || latitude > 90.0) {
            throw new IllegalArgumentException("latitude == " + latitude);
        }
        if (longitude < -180.0 || longitude > 180.0) {
            throw new IllegalArgumentException("longitude == " + longitude);
        }
        thread = new GeocodeThread();
        thread.latitude = latitude;
        thread.longitude = longitude;
        thread.maxResults = maxResults;
        thread.flags = 0;
        thread.start();

    }

    /**
     * 设置定位结果监听
     * @param resultListener
     * @see ResultListener
     */
    public final void setResultListener(ResultListener resultListener)
    {
        this.listener = resultListener;
    }

    /**
     * 设置定位请求标识参数
     * @param flag
     */
    public final void setFlagObject(Object flag)
    {
        this.flagObject = flag;
    }

    /**
     * 异步解析结果监听接口
     */
    public static interface ResultListener
    {
        /**
         * 异步解析结果回调接口
         * @param flag {@link AsyncGeocoder#setFlagObject(Object)}
         * @param addresses 地址结果
         */
        public void onResult(Object flag, List<Address> addresses);
    }

    final class GeocodeThread extends Thread {
        double latitude;
        double longitude;
        int maxResults;
        int flags;

        @Override
        public final void run() {
            Looper.prepare();

            List<Address> list = null;
            try {
                list = provider.getFromLocation(latitude, longitude, maxResults);
            } catch (Exception e) {
                Log.e("Geocoder", "getFromLocation" + ": got Exception", e);
            }

            if (listener != null) {
                listener.onResult(flagObject, list);
            }

            Looper.myLooper().quit();
            Looper.loop();
        }
    }

}
