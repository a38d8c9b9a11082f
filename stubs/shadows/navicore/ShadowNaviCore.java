/*
 * Stand-in for the engine natives of com.ellaza.mapdal.NaviCore (see Engine).
 */
package navicore;

import com.ellaza.mapdal.NaviCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NaviCore.class)
public class ShadowNaviCore {

    @Implementation
    protected static String nativeGetVersion() {
        return "engine stand-in";
    }
}
