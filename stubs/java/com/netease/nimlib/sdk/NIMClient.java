/*
 * Stand-in for the NetEase IM SDK's NIMClient (com.netease.nimlib.sdk), which is not served: called
 * members only. An IM service is not rebuilt: init with log-in info logs the account in to the IM side
 * of the app's web server stand-in (see NimSession); getService answers the services the app asks for,
 * AuthService.login among them, which logs another account in later.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    static NimSession session = new NimSession(null);

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        session.stop();
        session = new NimSession(info);
        session.start();
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(session);
    }
}
