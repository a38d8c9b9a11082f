/*
 * Callback for any action string from web content. It comes with optional JSON parameters and an
 * optional callback for replying to the page.
 */
package com.welvivik.hybrid.actionhandler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.XJsCallback;

import org.json.JSONObject;

/**
 * 收到网页发来的任意 action
 */
public interface OnReceiveMessageListener {
    void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack);
}
