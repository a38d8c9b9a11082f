/*
 * Checks that a fix from the device never reaches the LocationUtils listener once the SDK has
 * refused its key. The first line logged under LocationUtils.TAG must carry that refusal with code
 * 201. The test grants fine location and starts LocationUtils with a listener that collects fixes.
 * It then pushes one GPS fix through the shadowed LocationManager and drains the main looper
 * before and after a short sleep.
 */
package com.welvivik.motorcade.framework.inverselocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    @Test
    public void theRefusedKeyKeepsTheDevicesFixesAway() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // With the permission granted, an empty list can only come from the refused key, not from
        // a missing permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final List<Location> received = new ArrayList<Location>();
        LocationUtils locationUtils = new LocationUtils(app, new LocationUtils.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                received.add(location);
            }
        });
        locationUtils.start();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to every listener registered on the shadowed manager, as
        // a real provider update would.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300); // a fix would be reverse-geocoded on a worker thread first
        // The second idle runs whatever the worker thread posted back to the main looper during
        // the sleep.
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) needs at least one log line under the tag; with none it throws
        // IndexOutOfBoundsException instead of failing the assert.
        assertEquals("s : 授权未通过，错误码201", ShadowLog.getLogsForTag(LocationUtils.TAG).get(0).msg);
        assertTrue(received.isEmpty());
    }
}
