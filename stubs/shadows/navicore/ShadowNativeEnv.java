/*
 * Stand-in for the engine natives of com.ellaza.mapdal.NativeEnv (see Engine): the engine starts
 * (init, run, cleanup and the rest do nothing) and its licence check always refuses.
 */
package navicore;

import com.ellaza.mapdal.BatteryStatusWatcher;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.WorldManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(NativeEnv.class)
public class ShadowNativeEnv {

    @Implementation
    protected static void nativeLoadDeviceAuthInfo(NativeEnv.AuthCallback callback, String key, String deviceId,
            boolean enableMockLocation, boolean offlineFlag) {
        callback.onSdkAuthComplete(Engine.SDK_AUTH_REFUSED);
        callback.onDataAuthComplete(Engine.DATA_AUTH_REFUSED);
    }

    /** The engine's state lives in static fields, which outlive a test: each test starts with it stopped. */
    public static void reset() {
        ReflectionHelpers.setStaticField(NativeEnv.class, "mNeedStop", true);
        Thread timer = ReflectionHelpers.getStaticField(NativeEnv.class, "mTimerThread");
        if (timer != null) {
            try {
                timer.join(1000);
            } catch (InterruptedException ignored) {
            }
        }
        ReflectionHelpers.setStaticField(NativeEnv.class, "mInited", false);
        ReflectionHelpers.setStaticField(NativeEnv.class, "mConnectionChangedReceiver", null);
        ReflectionHelpers.setStaticField(WorldManager.class, "mInited", false);
        ReflectionHelpers.setField(BatteryStatusWatcher.getInstance(), "mInited", false);
    }
}
