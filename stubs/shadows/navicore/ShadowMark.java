/*
 * Stand-in for the engine natives of com.ellaza.map.Mark, shared by annotations and overlays (see
 * Engine): each handle keeps title, subtitle, position, flags, tag and callout style.
 */
package navicore;

import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Mark;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Mark.class)
public class ShadowMark {

    private static Engine.Mark m(long handle) {
        return Engine.get(handle);
    }

    @Implementation
    protected static void nativeSetTitle(long handle, String title) {
        m(handle).title = title;
    }

    @Implementation
    protected static String nativeGetTitle(long handle) {
        return m(handle).title;
    }

    @Implementation
    protected static void nativeSetSubtitle(long handle, String subtitle) {
        m(handle).subtitle = subtitle;
    }

    @Implementation
    protected static String nativeGetSubtitle(long handle) {
        return m(handle).subtitle;
    }

    @Implementation
    protected static void nativeSetPosition(long handle, int x, int y, boolean isNds) {
        m(handle).x = isNds ? Engine.fromNds(x) : x;
        m(handle).y = isNds ? Engine.fromNds(y) : y;
    }

    @Implementation
    protected static Object nativeGetPosition(long handle, boolean isNds) {
        return Engine.point(m(handle).x, m(handle).y, isNds);
    }

    @Implementation
    protected static void nativeSetClickable(long handle, boolean clickable) {
        m(handle).clickable = clickable;
    }

    @Implementation
    protected static boolean nativeIsClickable(long handle) {
        return m(handle).clickable;
    }

    @Implementation
    protected static void nativeSetHidden(long handle, boolean hidden) {
        m(handle).hidden = hidden;
    }

    @Implementation
    protected static boolean nativeIsHidden(long handle) {
        return m(handle).hidden;
    }

    @Implementation
    protected static void nativeSetTag(long handle, int tag) {
        m(handle).tag = tag;
    }

    @Implementation
    protected static int nativeGetTag(long handle) {
        return m(handle).tag;
    }

    @Implementation
    protected static boolean nativeIsSelected(long handle) {
        return m(handle).selected;
    }

    @Implementation
    protected static void nativeShowCallout(long handle, boolean show) {
        m(handle).calloutShown = show;
    }

    @Implementation
    protected static void nativeSetCalloutStyle(long handle, int titleSize, int subtitleSize, int titleColor,
            int subtitleColor, int titleColorHighlighted, int subtitleColorHighlighted, int leftIcon, int rightIcon,
            float anchorX, float anchorY) {
        m(handle).callout = new int[] {titleSize, subtitleSize, titleColor, subtitleColor, titleColorHighlighted,
                subtitleColorHighlighted, leftIcon, rightIcon};
        m(handle).calloutAnchorX = anchorX;
        m(handle).calloutAnchorY = anchorY;
    }

    @Implementation
    protected static CalloutStyle nativeGetCalloutStyle(long handle) {
        int[] c = m(handle).callout;
        return ReflectionHelpers.callConstructor(CalloutStyle.class,
                ClassParameter.from(int.class, c[0]), ClassParameter.from(int.class, c[1]),
                ClassParameter.from(int.class, c[2]), ClassParameter.from(int.class, c[3]),
                ClassParameter.from(int.class, c[4]), ClassParameter.from(int.class, c[5]),
                ClassParameter.from(int.class, c[6]), ClassParameter.from(int.class, c[7]),
                ClassParameter.from(float.class, m(handle).calloutAnchorX),
                ClassParameter.from(float.class, m(handle).calloutAnchorY));
    }
}
