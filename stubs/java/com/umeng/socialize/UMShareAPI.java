/*
 * Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), which is not served: called
 * members only. Shares are recorded by ShareAction and not handed to another app, so no result comes
 * back to onActivityResult.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
