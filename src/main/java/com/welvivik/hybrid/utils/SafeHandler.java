/*
 * A Handler on the given Looper that reaches its host only through a weak reference, so pending
 * messages don't keep the host alive; clear() cuts both links.
 */
package com.welvivik.hybrid.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 只弱引用宿主的 Handler，宿主被回收后 getInnerObject() 返回 null
 */
public class SafeHandler<T> extends Handler {
    private final WeakReference<T> innerObject;

    public SafeHandler(Looper looper, T innerObject) {
        super(looper);
        this.innerObject = new WeakReference<T>(innerObject);
    }

    public T getInnerObject() {
        return innerObject.get();
    }

    /**
     * 宿主销毁时调用：移除未处理的消息，不再引用宿主
     */
    public void clear() {
        // A null token removes every pending callback and message of this handler.
        removeCallbacksAndMessages(null);
        innerObject.clear();
    }
}
