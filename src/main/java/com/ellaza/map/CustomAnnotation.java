/*
 * Creates a native annotation that shows a bitmap icon, and lets that icon be changed later. The
 * two constructors differ only in the final flag, which tells the native side whether the
 * coordinates came from a Point or an NdsPoint. Both pass the bitmap's alpha flag along and mark
 * the object created.
 */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

/**
 * <pre>
 * 自定义图标气泡
 * </pre>
 */
public class CustomAnnotation extends Annotation {

    private static final String TAG = "[CustomAnnotation]";
    /** @hide */
    public CustomAnnotation(int type, Point position, int priority, Vector2DF offset, Bitmap bmp) {
        // offset and bmp must be non-null, since their methods run before the native object
        // exists.
        super(nativeCreate(type, position.x, position.y, priority, offset.getX(), offset.getY(), bmp, bmp.hasAlpha(), false));
        setCreated(true);
    }
    /** @hide */
    public CustomAnnotation(int type, NdsPoint position, int priority, Vector2DF offset, Bitmap bmp) {
        super(nativeCreate(type, position.x, position.y, priority, offset.getX(), offset.getY(), bmp, bmp.hasAlpha(), true));
        setCreated(true);
    }

    /**
     * 设置气泡图标
     * 
     * @param anchor
     *            图标的锚点
     * @param icon
     *            位图
     */
    public void setCustomIcon(Vector2DF anchor, Bitmap icon) {
        // Does nothing once the handle is zero. The native call holds NativeEnv.SyncObject, the
        // same lock the other native accessors shown use.
        if (mHandle != 0L) {
        	synchronized (NativeEnv.SyncObject) {
	            nativeSetCustomIcon(mHandle, anchor.getX(), anchor.getY(), icon, icon.hasAlpha());
        	}
        }
    }

    /* native code here */
    private static native long nativeCreate(int type, int posX, int posY, int order, float anchorX, float anchorY, Bitmap icon, boolean alphaChannel, boolean isNdsPoint);

    private static native void nativeSetCustomIcon(long handle, float anchorX, float anchorY, Bitmap icon, boolean alphaChannel);
}
