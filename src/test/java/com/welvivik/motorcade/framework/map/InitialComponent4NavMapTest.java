/*
 * Runs the app's map initialisation on a fresh activity and checks that the native environment and
 * the world manager both report inited. The engine's licence answers are then read from the log:
 * the first lines under "initSdk" and "initData" must be "201" and "8". clearup is called with the
 * same activity once the asserts have passed.
 */
package com.welvivik.motorcade.framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.WorldManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InitialComponent4NavMapTest {

    @Test
    public void onInitStartsTheEngineWhoseLicenceCheckRefuses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        InitialComponent4NavMap.getInstance().onInit(activity);
        // Callbacks that the initialisation posts to the main looper only run, and log, once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NativeEnv.isInited());
        assertTrue(WorldManager.getInstance().isInited());
        // The app's AuthCallback logs the engine's answers: key refused (201), data not authorised (8).
        assertEquals("201", ShadowLog.getLogsForTag("initSdk").get(0).msg);
        assertEquals("8", ShadowLog.getLogsForTag("initData").get(0).msg);
        InitialComponent4NavMap.getInstance().clearup(activity);
    }
}
