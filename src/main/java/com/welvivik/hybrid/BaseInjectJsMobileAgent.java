/*
 * Receives calls from page JavaScript through two @JavascriptInterface methods. postMessage parses
 * a JSON envelope of action, params and callBack. It turns params into a JSONObject and callBack
 * into an XJsCallback bound to the current WebView, then passes them to the subclass's
 * onReceiveMessageFromJs. sendRequest forwards a URL to the HTTP proxy set in HybridContext and
 * returns the response to the page through global JS functions, escaping each argument so it fits
 * a single-quoted JS literal.
 */
package com.welvivik.hybrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.welvivik.hybrid.net.HttpCallback;
import com.welvivik.hybrid.net.IHttpProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持注入js交互的基类，所有要支持注入js交互的Proxy，都要继承这个
 */
public abstract class BaseInjectJsMobileAgent extends BaseMobileAgent {
    private static final String TAG = "BaseInjectJsMobileAgent";

    @JavascriptInterface
    public void postMessage(@NonNull String msg) {
        try {
            final JSONObject jsonObject = new JSONObject(msg);
            String action = jsonObject.optString("action");
            String params = jsonObject.optString("params");
            String callBack = jsonObject.optString("callBack");

            Log.d(TAG, String.format("#ReceiveMessageFromJs, action=%s, params=%s, callBack=%s", action, params, callBack));

            JSONObject jsonObjPara = null;
            // optString gives an empty string for a missing key and the text "null" for a JSON
            // null, so both count as absent; the subclass then gets null params but still receives
            // the raw string.
            if (!TextUtils.isEmpty(params) && !"null".equals(params)) {
                // Params text that is not a JSON object throws here and is caught below, so the
                // whole message is dropped.
                jsonObjPara = new JSONObject(params);
            }


            XJsCallback callBackVO = null;
            if (!TextUtils.isEmpty(callBack) && !"null".equals(callBack)) {
                callBackVO = new XJsCallback(callBack, getWebView());
            }

            // JavascriptInterface methods run off the UI thread, so subclasses that touch views
            // should go through runOnUi.
            onReceiveMessageFromJs(action, jsonObjPara, callBackVO, params);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "postMessage收到了非法的数据， JSONException=" + e.getMessage());
        }
    }


    @JavascriptInterface
    public void sendRequest(String url, String method, final String onSuccessCallbackName, final String onErrorCallbackName) {
        Log.d(TAG, "#sendRequest " + url);
        // When no proxy has been set, the request is silently skipped and neither JS callback
        // runs.
        IHttpProxy httpProxy = HybridContext.getHttpProxy();
        if (httpProxy != null) {
            httpProxy.sendRequest(url, null, new HttpCallback() {
                @Override
                public void onSuccess(String s) {
                    // The WebView is read again here because the agent may have been released, or
                    // the view collected, while the request was running.
                    if (getWebView() != null) {
                        // For example, a response it's ok becomes it\'s ok, so the quote cannot
                        // end the JS literal early.
                        getWebView().invokeJsScript(String.format("onGlobalHttpCallbackSuccess('%s','%s')", escapeJs(onSuccessCallbackName), escapeJs(s)));
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (getWebView() != null) {
                        getWebView().invokeJsScript(String.format("onGlobalHttpCallbackFailure('%s','%s');", escapeJs(onErrorCallbackName), escapeJs(s)));
                    }
                }
            });
        }
    }

    /**
     * 转义后可安全放入单引号的JS字符串中
     */
    private static String escapeJs(String s) {
        // A null value stays null, and String.format then writes the text null inside the quotes.
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not escaped again; U+2028 and U+2029 are escaped because older JavaScript treats
        // them as line terminators inside string literals.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * 接收来自JS的信息
     */
    protected abstract void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack, @NonNull String rawParams);
}
