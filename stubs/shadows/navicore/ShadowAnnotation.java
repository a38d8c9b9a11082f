/*
 * Stand-in for the engine natives of com.ellaza.map.Annotation (see Engine): a handle per
 * annotation with icon, position, z-level and hotspot; hitTest names the part under a rect's
 * centre on the renderer it was added to.
 */
package navicore;

import com.ellaza.map.Annotation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Annotation.class)
public class ShadowAnnotation {

    static long create(int iconId, int x, int y, int level, float hsx, float hsy, boolean nds) {
        Engine.Mark mark = new Engine.Mark();
        mark.iconId = iconId;
        mark.x = nds ? Engine.fromNds(x) : x;
        mark.y = nds ? Engine.fromNds(y) : y;
        mark.zLevel = level;
        mark.hotspotX = hsx;
        mark.hotspotY = hsy;
        return Engine.add(mark);
    }

    @Implementation
    protected static long nativeCreate(int resid, int x, int y, int level, float hsx, float hsy, boolean nds) {
        return create(resid, x, y, level, hsx, hsy, nds);
    }

    @Implementation
    protected static void nativeDestroy(long handle) {
        Engine.remove(handle);
    }

    @Implementation
    protected static void nativeSetIcon(long handle, int resid, float hsx, float hsy) {
        Engine.Mark mark = Engine.get(handle);
        mark.iconId = resid;
        mark.hotspotX = hsx;
        mark.hotspotY = hsy;
    }

    @Implementation
    protected static void nativeSetZLevel(long handle, int level) {
        Engine.<Engine.Mark>get(handle).zLevel = level;
    }

    @Implementation
    protected static int nativeGetZLevel(long handle) {
        return Engine.<Engine.Mark>get(handle).zLevel;
    }

    @Implementation
    protected static int nativeHitTest(long handle, int left, int top, int right, int bottom) {
        Engine.Mark mark = Engine.get(handle);
        Engine.Renderer renderer = mark.renderer == 0 ? null : Engine.<Engine.Renderer>get(mark.renderer);
        return renderer == null ? 0 : mark.area(renderer, (left + right) / 2, (top + bottom) / 2);
    }

    @Implementation
    protected static void nativeSetSelected(long handle, boolean selected) {
        Engine.<Engine.Mark>get(handle).selected = selected;
    }
}
