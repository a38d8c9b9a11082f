/*
 * Stand-in for the engine natives of com.ellaza.map.PolylineOverlay (see Engine): the line's
 * points, width, stroke style and outline colour per handle.
 */
package navicore;

import com.ellaza.map.PolylineOverlay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PolylineOverlay.class)
public class ShadowPolylineOverlay {

    @Implementation
    protected static long nativeCreate(int[] x, int[] y, boolean isClose, boolean isNds) {
        Engine.Mark mark = new Engine.Mark();
        mark.xs = x.clone();
        mark.ys = y.clone();
        for (int i = 0; isNds && i < x.length; i++) {
            mark.xs[i] = Engine.fromNds(x[i]);
            mark.ys[i] = Engine.fromNds(y[i]);
        }
        return Engine.add(mark);
    }

    @Implementation
    protected static void nativeSetWidth(long handle, float width) {
        Engine.<Engine.Mark>get(handle).width = width;
    }

    @Implementation
    protected static float nativeGetWidth(long handle) {
        return Engine.<Engine.Mark>get(handle).width;
    }

    @Implementation
    protected static void nativeSetStrokeStyle(long handle, int strokeStyle) {
        Engine.<Engine.Mark>get(handle).strokeStyle = strokeStyle;
    }

    @Implementation
    protected static int nativeGetStrokeStyle(long handle) {
        return Engine.<Engine.Mark>get(handle).strokeStyle;
    }

    @Implementation
    protected static void nativeSetOutlineColor(long handle, int color) {
        Engine.<Engine.Mark>get(handle).outlineColor = color;
    }

    @Implementation
    protected static int nativeGetOutlineColor(long handle) {
        return Engine.<Engine.Mark>get(handle).outlineColor;
    }
}
