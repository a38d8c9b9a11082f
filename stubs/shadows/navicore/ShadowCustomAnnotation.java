/*
 * Stand-in for the engine natives of com.ellaza.map.CustomAnnotation (see Engine): an annotation
 * whose icon is the given bitmap, so its hit box has the bitmap's size.
 */
package navicore;

import android.graphics.Bitmap;

import com.ellaza.map.CustomAnnotation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CustomAnnotation.class)
public class ShadowCustomAnnotation {

    @Implementation
    protected static long nativeCreate(int type, int x, int y, int order, float anchorX, float anchorY, Bitmap icon,
            boolean alphaChannel, boolean isNdsPoint) {
        long handle = ShadowAnnotation.create(0, x, y, order, anchorX, anchorY, isNdsPoint);
        nativeSetCustomIcon(handle, anchorX, anchorY, icon, alphaChannel);
        return handle;
    }

    @Implementation
    protected static void nativeSetCustomIcon(long handle, float anchorX, float anchorY, Bitmap icon,
            boolean alphaChannel) {
        Engine.Mark mark = Engine.get(handle);
        mark.hotspotX = anchorX;
        mark.hotspotY = anchorY;
        mark.iconWidth = icon.getWidth();
        mark.iconHeight = icon.getHeight();
    }
}
