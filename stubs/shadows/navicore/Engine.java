/*
 * Stand-in for the map engine's native library (libmapbar_navicore), not a renderer: it keeps the
 * state behind each native handle so that what the SDK's Java code sets reads back. The Shadow*
 * classes of this package are Robolectric shadows for the SDK classes whose natives the app's map
 * jobs reach; they are registered in src/test/resources/robolectric.properties. A shadowed class's
 * other natives do nothing and return 0, false or null (Robolectric's default), and
 * System.loadLibrary in a shadowed class is a no-op under Robolectric. Its licence checks refuse.
 *
 * Geometry: world points are degrees times 100000 (x longitude, y latitude, north up, no
 * rotation). At zoom level z one screen pixel spans 2^(16 - z) world units, and the map scale is
 * 1000 times that; the zoom range is 0..17. An annotation's icon is its bitmap's size (32x32 px
 * without one) placed at its hotspot; a shown callout is a 120x40 px box above the icon whose left
 * and right quarters are its buttons when the callout style names a left or right icon.
 */
package navicore;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ellaza.map.MapRenderer;
import com.ellaza.mapdal.NdsPoint;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Engine {

    /** The licence answers: SDK auth "key does not match", data auth "data not authorised". */
    static final int SDK_AUTH_REFUSED = 201;
    static final int DATA_AUTH_REFUSED = 8;

    static final float MIN_ZOOM = 0f;
    static final float MAX_ZOOM = 17f;

    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<Long, Object>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private Engine() {
    }

    static long add(Object state) {
        long handle = NEXT.getAndIncrement();
        HANDLES.put(handle, state);
        return handle;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(long handle) {
        return (T) HANDLES.get(handle);
    }

    static void remove(long handle) {
        HANDLES.remove(handle);
    }

    /** NDS coordinates: 2^32 units for 360 degrees. */
    static int toNds(int units) {
        return (int) Math.round(units * 1e-5 * 4294967296.0 / 360.0);
    }

    static int fromNds(int nds) {
        return (int) Math.round(nds * 360.0 / 4294967296.0 * 1e5);
    }

    /** A world point as the SDK's Java code expects it: android Point, or NdsPoint when asked for NDS. */
    static Object point(int x, int y, boolean nds) {
        return nds ? new NdsPoint(toNds(x), toNds(y)) : new Point(x, y);
    }

    /** The annotations added to a renderer, in the order added. */
    public static List<Mark> annotations(MapRenderer renderer) {
        return marks(renderer(renderer).annotations);
    }

    /** The overlays added to a renderer, in the order added. */
    public static List<Mark> overlays(MapRenderer renderer) {
        return marks(renderer(renderer).overlays);
    }

    private static Renderer renderer(MapRenderer renderer) {
        long handle = ReflectionHelpers.<Long>getField(renderer, "mMapRenderer");
        return get(handle);
    }

    private static List<Mark> marks(List<Long> handles) {
        List<Mark> marks = new ArrayList<Mark>();
        for (long handle : handles) {
            marks.add(Engine.<Mark>get(handle));
        }
        return marks;
    }

    /** One MapRenderer: its camera and the marks added to it. */
    public static final class Renderer {
        final Object listener;
        final Rect viewport = new Rect();
        int centerX;
        int centerY;
        float zoom = 10f;
        float minZoom = MIN_ZOOM;
        float maxZoom = MAX_ZOOM;
        float heading;
        final List<Long> annotations = new CopyOnWriteArrayList<Long>();
        final List<Long> overlays = new CopyOnWriteArrayList<Long>();

        Renderer(Object listener) {
            this.listener = listener;
        }

        void setZoom(float z) {
            zoom = Math.max(minZoom, Math.min(maxZoom, z));
        }

        float unitsPerPixel() {
            return (float) Math.pow(2, 16 - zoom);
        }

        PointF toScreen(int x, int y) {
            float u = unitsPerPixel();
            return new PointF(viewport.exactCenterX() + (x - centerX) / u, viewport.exactCenterY() - (y - centerY) / u);
        }

        Point toWorld(float sx, float sy) {
            float u = unitsPerPixel();
            return new Point(Math.round(centerX + (sx - viewport.exactCenterX()) * u),
                    Math.round(centerY - (sy - viewport.exactCenterY()) * u));
        }

        /** Centres the rect and takes the highest zoom at which it fits the viewport. */
        void fit(int left, int top, int right, int bottom) {
            centerX = (left + right) / 2;
            centerY = (top + bottom) / 2;
            float u = Math.max(Math.abs(right - left) / (float) Math.max(1, viewport.width()),
                    Math.abs(bottom - top) / (float) Math.max(1, viewport.height()));
            setZoom(u <= 0 ? maxZoom : (float) (16 - Math.log(u) / Math.log(2)));
        }

        /** The topmost shown annotation under the screen point and the part hit (Annotation.Area), or null. */
        long[] hit(int x, int y) {
            for (int i = annotations.size() - 1; i >= 0; i--) {
                Mark mark = get(annotations.get(i));
                int area = mark == null || mark.hidden ? 0 : mark.area(this, x, y);
                if (area != 0) {
                    return new long[] {annotations.get(i), area};
                }
            }
            return null;
        }

        /** Tells the Java listener (MapRenderer's private InternalListener) about an event. */
        void callListener(String method, Class<?>[] types, Object... args) {
            try {
                java.lang.reflect.Method m = listener.getClass().getMethod(method, types);
                m.setAccessible(true);
                m.invoke(listener, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One annotation or overlay (both are com.ellaza.map.Mark). */
    public static final class Mark {
        public String title;
        public String subtitle;
        public int x;
        public int y;
        public int tag;
        public boolean clickable = true;
        public boolean hidden;
        public boolean selected;
        public boolean calloutShown;
        public int zLevel;
        public int iconId;
        /** The renderer it was added to, 0 when none. */
        long renderer;
        /** CalloutStyle: titleSize, subtitleSize, titleColor, subtitleColor, the two highlighted colours, leftIcon, rightIcon. */
        int[] callout = {16, 14, 0xff000000, 0xff666666, 0xff000000, 0xff666666, 0, 0};
        float calloutAnchorX = 0.5f;
        float calloutAnchorY = 1f;
        float hotspotX;
        float hotspotY;
        int iconWidth = 32;
        int iconHeight = 32;
        /** Overlays: colour, layer, line points, width, stroke style, outline colour. */
        public int color;
        public int layer;
        public int[] xs;
        public int[] ys;
        public float width;
        public int strokeStyle;
        public int outlineColor;

        int area(Renderer r, int sx, int sy) {
            PointF p = r.toScreen(x, y);
            int left = Math.round(p.x - hotspotX * iconWidth);
            int top = Math.round(p.y - hotspotY * iconHeight);
            if (new Rect(left, top, left + iconWidth, top + iconHeight).contains(sx, sy)) {
                return 1;
            }
            Rect box = new Rect(Math.round(p.x) - 60, top - 40, Math.round(p.x) + 60, top);
            if (!calloutShown || !box.contains(sx, sy)) {
                return 0;
            }
            if (callout[6] != 0 && sx < box.left + box.width() / 4) {
                return 2;
            }
            if (callout[7] != 0 && sx >= box.right - box.width() / 4) {
                return 4;
            }
            return 3;
        }
    }
}
