/*
 * Java wrapper for a native track overlay. The public constructor creates the native object by
 * name, and the setters and getters pass outline colour and line width through the stored handle.
 * Each native call is skipped when the handle is 0 and runs while holding NativeEnv.SyncObject, so
 * it cannot overlap other code locking the same object.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

/**
 * 轨迹遮罩层
 * 
 */
public class TrackOverlay extends Overlay {
    private static final String TAG = "[TrackOverlay]";

    /**
     * Wraps an existing native handle without setting mCreated, unlike the public constructor.
     */
    private TrackOverlay(long handle) {
        super(handle);
    }

    /**
     * 创建轨迹遮罩层
     * 
     * @param name
     *            名称
     */
    public TrackOverlay(String name) {
        super(nativeCreate(name));
        // mCreated is set only on this path, where the native overlay was created by this object.
        mCreated = true;
    }

    /**
     * 设置外轮廓颜色
     * 
     * @param color
     *            颜色
     */
    public void setOutlineColor(int color) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetOutlineColor(mHandle, color);
            }
        }
    }

    /**
     * 获取外轮廓颜色
     * 
     * @return 颜色
     */
    public int getOutlineColor() {
        // Returns 0 when there is no handle, which cannot be told apart from a real colour value
        // of 0.
        int color = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                color = nativeGetOutlineColor(mHandle);
            }
        }
        return color;
    }

    /**
     * 设置轨迹宽度
     * 
     * @param width
     *            宽度
     */
    public void setWidth(float width) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetWidth(mHandle, width);
            }
        }
    }

    /**
     * 获取轨迹宽度
     * 
     * @return 宽度
     */
    public float getWidth() {
        // Returns 0 when there is no handle, the same as a real width of 0.
        float width = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                width = nativeGetWidth(mHandle);
            }
        }
        return width;
    }

    /******************************************************************
     * NATIVE methods.
     ******************************************************************/

    private static native long nativeCreate(String name);

    private static native void nativeSetOutlineColor(long handle, int color);

    private static native int nativeGetOutlineColor(long handle);

    private static native void nativeSetWidth(long handle, float width);

    private static native float nativeGetWidth(long handle);
}
