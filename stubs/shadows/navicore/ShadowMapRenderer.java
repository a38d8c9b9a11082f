/*
 * Stand-in for the engine natives of com.ellaza.map.MapRenderer (see Engine): a renderer handle
 * keeps viewport, centre, zoom and the annotations and overlays added to it; drawing does nothing,
 * camera changes and animations apply at once, and a click on a clickable annotation reports
 * onAnnotationClicked with the part hit.
 */
package navicore;

import android.graphics.PointF;
import android.graphics.Rect;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Overlay;
import com.ellaza.map.Vector2DF;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MapRenderer.class)
public class ShadowMapRenderer {

    private static Engine.Renderer r(long handle) {
        return Engine.get(handle);
    }

    @Implementation
    protected static long nativeCreate(@ClassName("com.ellaza.map.MapRenderer$InternalListener") Object listener) {
        return Engine.add(new Engine.Renderer(listener));
    }

    @Implementation
    protected static void nativeDestroy(long handle) {
        Engine.remove(handle);
    }

    @Implementation
    protected static void nativeSetViewport(long handle, int left, int top, int right, int bottom, boolean animated) {
        r(handle).viewport.set(left, top, right, bottom);
    }

    @Implementation
    protected static Rect nativeGetViewport(long handle) {
        return new Rect(r(handle).viewport);
    }

    @Implementation
    protected static void nativeSetCenter(long handle, int x, int y, boolean isNds) {
        r(handle).centerX = isNds ? Engine.fromNds(x) : x;
        r(handle).centerY = isNds ? Engine.fromNds(y) : y;
    }

    @Implementation
    protected static Object nativeGetCenter(long handle, boolean isNds) {
        return Engine.point(r(handle).centerX, r(handle).centerY, isNds);
    }

    @Implementation
    protected static void nativeSetZoomLevelRange(long handle, float min, float max) {
        r(handle).minZoom = Math.max(Engine.MIN_ZOOM, min);
        r(handle).maxZoom = Math.min(Engine.MAX_ZOOM, max);
        r(handle).setZoom(r(handle).zoom);
    }

    @Implementation
    protected static Vector2DF nativeGetZoomLevelRange(long handle) {
        return new Vector2DF(r(handle).minZoom, r(handle).maxZoom);
    }

    @Implementation
    protected static void nativeSetZoomLevel(long handle, float zoomLevel) {
        r(handle).setZoom(zoomLevel);
    }

    @Implementation
    protected static float nativeGetZoomLevel(long handle) {
        return r(handle).zoom;
    }

    @Implementation
    protected static void nativeZoomIn(long handle, float levels) {
        r(handle).setZoom(r(handle).zoom + levels);
    }

    @Implementation
    protected static void nativeZoomOut(long handle, float levels) {
        r(handle).setZoom(r(handle).zoom - levels);
    }

    @Implementation
    protected static void nativeSetScale(long handle, float scale) {
        r(handle).setZoom((float) (16 - Math.log(scale / 1000f) / Math.log(2)));
    }

    @Implementation
    protected static float nativeGetScale(long handle) {
        return 1000f * r(handle).unitsPerPixel();
    }

    @Implementation
    protected static void nativeFitWorldArea(long handle, int left, int top, int right, int bottom) {
        r(handle).fit(left, top, right, bottom);
    }

    @Implementation
    protected static Object nativeScreen2World(long handle, float x, float y, boolean nds) {
        android.graphics.Point p = r(handle).toWorld(x, y);
        return Engine.point(p.x, p.y, nds);
    }

    @Implementation
    protected static PointF nativeWorld2screen(long handle, int x, int y, boolean nds) {
        return nds ? r(handle).toScreen(Engine.fromNds(x), Engine.fromNds(y)) : r(handle).toScreen(x, y);
    }

    @Implementation
    protected static void nativeAddAnnotation(long handle, Annotation annotation, long annot) {
        Engine.<Engine.Mark>get(annot).renderer = handle;
        r(handle).annotations.add(annot);
    }

    @Implementation
    protected static void nativeRemoveAnnotation(long handle, Annotation annotation, long annot) {
        r(handle).annotations.remove(annot);
        Engine.remove(annot);
    }

    @Implementation
    protected static void nativeAddOverlay(long handle, Overlay overlay, long ol) {
        Engine.<Engine.Mark>get(ol).renderer = handle;
        r(handle).overlays.add(ol);
    }

    @Implementation
    protected static void nativeRemoveOverlay(long handle, Overlay overlay, long ol) {
        r(handle).overlays.remove(ol);
        Engine.remove(ol);
    }

    @Implementation
    protected static long[] nativeHitTestAnnotations(long handle, int x, int y) {
        long[] hit = r(handle).hit(x, y);
        return hit == null ? new long[0] : new long[] {hit[0]};
    }

    @Implementation
    protected static void nativeOnTouchClicked(long handle, int x, int y) {
        long[] hit = r(handle).hit(x, y);
        if (hit != null && Engine.<Engine.Mark>get(hit[0]).clickable) {
            r(handle).callListener("onAnnotationClicked", new Class<?>[] {long.class, int.class}, hit[0], (int) hit[1]);
        }
    }
}
