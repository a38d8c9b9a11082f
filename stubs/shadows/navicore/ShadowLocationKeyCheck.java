/*
 * Stand-in for the engine's answer to the location module's key check
 * (com.ellaza.android.location.G, see Engine): the licence check always refuses.
 */
package navicore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.ellaza.android.location.G")
public class ShadowLocationKeyCheck {

    @Implementation
    protected static int nativeCheckKey(String packageName, String key, String module) {
        return Engine.SDK_AUTH_REFUSED;
    }
}
