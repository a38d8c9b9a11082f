/*
 * Stand-in for the engine natives of com.ellaza.map.Overlay (see Engine): colour, layer and
 * z-level per overlay handle.
 */
package navicore;

import com.ellaza.map.Overlay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Overlay.class)
public class ShadowOverlay {

    @Implementation
    protected static void nativeDestroy(long handle) {
        Engine.remove(handle);
    }

    @Implementation
    protected static int nativeGetColor(long handle) {
        return Engine.<Engine.Mark>get(handle).color;
    }

    @Implementation
    protected static void nativeSetColor(long handle, int color) {
        Engine.<Engine.Mark>get(handle).color = color;
    }

    @Implementation
    protected static int nativeGetLayer(long handle) {
        return Engine.<Engine.Mark>get(handle).layer;
    }

    @Implementation
    protected static void nativeSetLayer(long handle, int layer) {
        Engine.<Engine.Mark>get(handle).layer = layer;
    }

    @Implementation
    protected static void nativeSetZLevel(long handle, int zLevel) {
        Engine.<Engine.Mark>get(handle).zLevel = zLevel;
    }

    @Implementation
    protected static int nativeGetZLevel(long handle) {
        return Engine.<Engine.Mark>get(handle).zLevel;
    }
}
