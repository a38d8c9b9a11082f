/*
 * Runs a one-shot reverse geocode: doLocation starts position updates, the first fix that arrives
 * while no lookup is running triggers a request, and either outcome of that request stops updates
 * again. The latest result is cached in a static field and persisted as JSON in SimpleSettings, so
 * getLastLocation can return it in a later run. All state is static and shared by every caller,
 * and isDoingInverse together with commonRequest keeps a second lookup from starting while one is
 * pending.
 */
package com.welvivik.motorcade.framework.inverselocation;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.utils.SimpleSettings;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OkNetCall;
import com.google.gson.Gson;

public class LocationInverseOnceManager {

    private static final String TAG = LocationInverseOnceManager.class.getSimpleName();

    private static MyLocationListener locationListener1;
    private static LocationUtils mLocationUtils;
    private static boolean isDoingInverse;
    private static OkNetCall commonRequest;
    private static String locationProvider;

    /**
     * Checks memory first. When the cache is null it is loaded from settings, so a result saved in
     * an earlier run is returned. Returns null if nothing was saved or the stored string is empty.
     */
    public static InverseLocationBean getLastLocation() {

        if (mInverseLocationBean1 == null) {
            SimpleSettings simpleSettings = new SimpleSettings(MyAppliation.getApplication());
            if (simpleSettings.hasKey(KEY_INVERSE_LOCATION_BEAN)) {
                String json = simpleSettings.getString(KEY_INVERSE_LOCATION_BEAN);
                if (!TextUtils.isEmpty(json)) {
                    mInverseLocationBean1 = GSON.fromJson(json,InverseLocationBean.class);
                }
            }
        }

        return mInverseLocationBean1;
    }

    private static final Gson GSON = new Gson();
    private static final String KEY_INVERSE_LOCATION_BEAN = "KEY_INVERSE_LOCATION_BEAN";
    private static InverseLocationBean mInverseLocationBean1;

    /**
     * A null result clears the in-memory copy but leaves the stored JSON, so the next
     * getLastLocation reloads the previously saved result.
     */
    private static void saveLastLocation(InverseLocationBean inverseLocationBean) {
        mInverseLocationBean1 = inverseLocationBean;
        if (inverseLocationBean != null) {
            SimpleSettings simpleSettings = new SimpleSettings(MyAppliation.getApplication());
            simpleSettings.putString(KEY_INVERSE_LOCATION_BEAN, GSON.toJson(inverseLocationBean));
        }

    }

    /**
     * The LocationUtils and its listener are created on the first call and reused afterwards. Each
     * call restarts updates, which re-enables forwarding of fixes.
     */
    public static void doLocation() {
        LogUtil.d(TAG, "#doLocation");
        Context context = MyAppliation.getApplication();
        if (mLocationUtils == null) {
            locationListener1 = new MyLocationListener();
            mLocationUtils = new LocationUtils(context, locationListener1);
        }
        mLocationUtils.start();
    }

    public static void stopLocation() {
        LogUtil.d(TAG, "#stopLocation");
        if (mLocationUtils != null) {
            mLocationUtils.stop();
        }
    }

    private static void inverseLocation(Location location) {
        LogUtil.d(TAG, String.format("# inverseLocation (%s, %s)", location.getLatitude(), location.getLongitude()));
        // Fixes that arrive while a lookup is pending are only logged, so a burst of updates
        // yields a single request.
        if (commonRequest == null && !isDoingInverse) {

            isDoingInverse = true;
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            commonRequest = InverseLocationWebRequest.inverseLocation(MyAppliation.getApplication(),
                    latitude, longitude,
                    new CommonCallback<InverseLocationBean>() {
                        @Override
                        public void onSuccess(InverseLocationBean inverseLocationBean, CommonMessage commonMessage, String allResponseString) {
                            LogUtil.d(TAG, "inverseLocation success:" + (inverseLocationBean == null ? "" : inverseLocationBean.toString()));
                            saveLastLocation(inverseLocationBean);
                            // Both guards are reset before updates are stopped, so the next
                            // doLocation can trigger a new lookup. The failure path does the same
                            // but saves nothing.
                            commonRequest = null;
                            isDoingInverse = false;
                            stopLocation();
                        }

                        @Override
                        public boolean onFailure(int httpCode, Exception exception, CommonMessage responseMessage, String allResponseString) {
                            LogUtil.d(TAG, "inverseLocation onFailure: " + exception);
                            commonRequest = null;
                            isDoingInverse = false;
                            stopLocation();
                            return true;
                        }
                    });
        } else {
            LogUtil.d(TAG, "# commonRequest ！=null  or isDoingInverse , so break ");
        }

    }

    private static class MyLocationListener implements LocationUtils.LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            LogUtil.d(TAG, String.format("onLocationChanged (%s, %s)", location.getLatitude(), location.getLongitude()));
            inverseLocation(location);
        }
    }
}
