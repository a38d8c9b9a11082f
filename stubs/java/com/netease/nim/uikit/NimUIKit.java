/*
 * Stand-in for the NetEase IM UI kit's NimUIKit (com.netease.nim.uikit), which is not served: called
 * members only. The app shows its own chat screen, so the kit keeps only its context.
 */
package com.netease.nim.uikit;

import android.content.Context;

public class NimUIKit {
    private static Context context;

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    public static void clearCache() {
        context = null;
    }
}
