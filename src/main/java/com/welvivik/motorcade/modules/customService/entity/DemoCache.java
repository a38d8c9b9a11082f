/*
 * Static holder of the application context and logged-in account; clear drops only the account and
 * leaves the context set.
 */
package com.welvivik.motorcade.modules.customService.entity;

import android.content.Context;

/**
 * 客服模块的缓存：应用 Context 与已登录的云信帐号
 */
public class DemoCache {
    private static Context context;
    private static String account;

    public static void setContext(Context context) {
        // Keeps the application context, not the passed one, so a passed Activity is not held.
        DemoCache.context = context.getApplicationContext();
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static void clear() {
        account = null;
    }
}
