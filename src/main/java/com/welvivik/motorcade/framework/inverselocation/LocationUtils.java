/*
 * Wraps a location client: the constructor configures and registers it, start and stop switch it
 * on and off, and each fix it reports goes to one LocationListener. A fix is converted with
 * GISUtils unless it comes from the cell provider. Fixes reach the listener only between start and
 * stop, because the ifMain flag gates forwarding.
 */
package com.welvivik.motorcade.framework.inverselocation;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.welvivik.motorcade.framework.map.MarbarNavKey;
import com.ellaza.android.location.LocationClient;
import com.ellaza.android.location.LocationClientOption;
import com.ellaza.android.location.QFAuthResultListener;

import map.utils.GISUtils;

public class LocationUtils implements android.location.LocationListener, QFAuthResultListener {
    public static final String TAG = LocationUtils.class.getSimpleName();

    private static int priority = 17;

    public static Point bCenterPoint = new Point(11643423, 3993766);
    private LocationClient mLocationClient;
    private String name;
    private Point point = new Point();
    private boolean ifMain;

    /**
     * Receives forwarded, converted fixes; this is separate from
     * android.location.LocationListener, which this class itself implements.
     */
    public interface LocationListener {
        void onLocationChanged(Location location);
    }


    private LocationListener locationListener;

    /**
     * Any exception during setup is printed and swallowed. mLocationClient may then be null, which
     * makes start and stop only toggle the flag. The listener is assigned last, so it also stays
     * null if an earlier step throws.
     */
    public LocationUtils(Context context,LocationListener locationListener){
        try {
            mLocationClient = new LocationClient(context, MarbarNavKey.MAR_BAR_NAV_KEY, this);
            // 设置 debug 模式，这里开启是为了查看详细的 Log 信息
            mLocationClient.enableDebug(true, "/mnt/sdcard/mapbar/log/");
            LocationClientOption clientOption = new LocationClientOption();
            clientOption.setPriority(priority);
            clientOption.setScanSpanGPS(1000L);
            clientOption.setGpsExpire(5000L);
            clientOption.setScanSpanNetWork(1000L);
            clientOption.setResultType(2);
            mLocationClient.setOption(clientOption);
            mLocationClient.addListener(this);
            this.locationListener = locationListener;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        // If GISUtils throws UnsatisfiedLinkError, location02 stays null and this fix is dropped;
        // name keeps its previous value.
        Location location02 = null;
        try {
            // 统一转换为GCJ-02坐标，cell定位结果直接使用
            if ("gps".equalsIgnoreCase(loc.getProvider())) {
                location02 = GISUtils.getLocation02(loc);
            } else if ("cell".equalsIgnoreCase(loc.getProvider())) {
                location02 = loc;
            } else {
                location02 = GISUtils.getLocation02(loc);
            }

            // The address extra of the converted fix becomes the value returned by getName.
            name = location02.getExtras().getString("address");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        if (ifMain && location02 != null && locationListener != null) {
            locationListener.onLocationChanged(location02);
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    public Point getPoint() {
        return point;
    }

    public void start(){
        ifMain = true;
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    public String getName() {
        return name;
    }

    public void stop(){
        ifMain = false;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    public void onAuthResult(boolean s, String s1) {
        Log.i(TAG, "s : " + s1);
    }

}
