/*
 * Base for objects exposed to an XWebView. It holds the view only through a weak reference, so the
 * agent does not keep the view alive, and its helpers reach the view, its Context and its UI
 * thread while returning null or doing nothing once the view is gone.
 */
package com.welvivik.hybrid;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 所有Mobile Agent都继承这个类
 */

public class BaseMobileAgent {

    private static final String TAG = BaseMobileAgent.class.getSimpleName();

    /**
     * WebView 的弱引用
     */
    private WeakReference<XWebView> webviewReference;

    /**
     * Package-private, so only this package attaches the view; until then every helper returns
     * null or does nothing.
     */
    void onAttachWebview(XWebView webview) {
        webviewReference = new WeakReference<>(webview);
    }


    protected void runOnUi(Runnable runnable) {
        if (getWebView() != null) {
            getWebView().post(runnable);
        }
    }

    protected XWebView getWebView() {
        return webviewReference == null ? null : webviewReference.get();
    }

    protected Context getContext() {
        return getWebView() == null ? null : getWebView().getContext();
    }

    public void release() {
        if (webviewReference != null) {
            webviewReference.clear();
            webviewReference = null;
        }

        Log.d(TAG, "#release");
    }
}
