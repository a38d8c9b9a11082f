/*
 * Returns a result or an error from native code to a page by building a call to a named function
 * on window.mobileAgent and running it in a weakly held XWebView. success serializes a JSON object
 * or array as the second argument, and failure builds an error object as the first. Both go
 * through invoke, which does nothing once the WebView has been collected.
 */
package com.welvivik.hybrid;

import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid状态下Js前端回调接口
 */
public final class XJsCallback {
    /**
     * 回调方法名
     */
    private String callbackMethodName;
    /**
     * 弱引用主要是防止内存泄露
     */
    private WeakReference<XWebView> webviewReference;

    public XJsCallback(String callbackMethodName, XWebView webView) {
        this.callbackMethodName = callbackMethodName;
        this.webviewReference = new WeakReference<XWebView>(webView);
    }

    /**
     * 回调方法
     */
    private final void invoke(String error, String result) {
        // Example: name cb and result {"a":1} produce window.mobileAgent['cb'].apply(null,
        // [null,JSON.parse('{"a":1}')]); an empty or null part becomes the literal null.
        if (webviewReference != null && webviewReference.get() != null) {
            // 回调脚本形式，js回调方法名称，错误信息，结果信息
            String script = String.format("window.mobileAgent['%s'].apply(null, [%s,%s]);", callbackMethodName,
                    TextUtils.isEmpty(error) ? "null" : String.format("JSON.parse('%s')", escapeJsString(error)),
                    TextUtils.isEmpty(result) ? "null" : String.format("JSON.parse('%s')", escapeJsString(result))
            );
            Log.d("ContentValues", "#准备回调脚本：" + script);
            webviewReference.get().invokeJsScript(script);
        }
    }

    /**
     * 转义后可安全放入单引号包围的JS字符串中
     */
    private static String escapeJsString(String value) {
        // Backslashes are doubled first so that the backslashes added before quotes are not
        // doubled again; U+2028 and U+2029 are escaped because older JavaScript engines treat them
        // as line breaks inside a string literal.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * 向网页成功返回JSONArray数组
     *
     * @param jsonArray 返回的数组
     */
    public void success(JSONArray jsonArray) {
        invoke(null, jsonArray == null ? null : jsonArray.toString());
    }

    /**
     * 向网页返回成功信息
     *
     * @param jsonObject 返回的对象
     */
    public void success(JSONObject jsonObject) {
        invoke(null, jsonObject == null ? null : jsonObject.toString());
    }

    /**
     * 向网页返回错误信息
     *
     * @param errorCode 错误码
     * @param errorText 错误文本
     */
    public void failure(int errorCode, String errorText) {
        try {
            // Example: failure(404, null) sends {"status":404,"message":""} as the error and null
            // as the result.
            String error = new JSONObject()
                    .put("status", errorCode)
                    .put("message", TextUtils.isEmpty(errorText) ? "" : errorText)
                    .toString();
            invoke(error, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
