/*
 * A thin subclass that reorders the constructor arguments for the hybrid SafeHandler and defaults
 * to the main looper.
 */
package com.welvivik.motorcade.utils;

import android.os.Looper;

/**
 * 只弱引用宿主的 Handler（见 hybrid 的 SafeHandler），默认在主线程
 */
public class SafeHandler<T> extends com.welvivik.hybrid.utils.SafeHandler<T> {

    public SafeHandler(T innerObject) {
        this(innerObject, Looper.getMainLooper());
    }

    public SafeHandler(T innerObject, Looper looper) {
        super(looper, innerObject);
    }
}
