/*
 * Wraps an OkHttp Call in a weak reference, so holding this handle does not keep the call
 * reachable. Once the reference is cleared, cancel does nothing, isExecuted reports false and
 * isCanceled reports true.
 */
package com.welvivik.oknet2;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 请求Call 处理
 */
public class OkNetCall {
    //请求弱引用
    private WeakReference<Call> callWeakReference;

    public OkNetCall(Call call) {
        this.callWeakReference = new WeakReference<>(call);
    }

    /**
     * cancel
     */
    public void cancel() {
        if (geCallObject() != null) {
            geCallObject().cancel();
        }
    }

    public boolean isExecuted() {
        return geCallObject() == null ? false : geCallObject().isExecuted();
    }

    public boolean isCanceled() {
        // A cleared reference is reported as canceled, so callers treat a collected call like one
        // that was canceled.
        return geCallObject() == null ? true : geCallObject().isCanceled();
    }

    private Call geCallObject() {
        return callWeakReference == null ? null : callWeakReference.get();
    }
}
