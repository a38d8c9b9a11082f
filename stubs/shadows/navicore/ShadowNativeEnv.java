/*
 * Stand-in for the engine natives of com.ellaza.mapdal.NativeEnv (see Engine): the engine starts
 * (init, run, cleanup and the rest do nothing) and its licence check always refuses.
 */
package navicore;

import com.ellaza.mapdal.NativeEnv;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeEnv.class)
public class ShadowNativeEnv {

    @Implementation
    protected static void nativeLoadDeviceAuthInfo(NativeEnv.AuthCallback callback, String key, String deviceId,
            boolean enableMockLocation, boolean offlineFlag) {
        callback.onSdkAuthComplete(Engine.SDK_AUTH_REFUSED);
        callback.onDataAuthComplete(Engine.DATA_AUTH_REFUSED);
    }
}
