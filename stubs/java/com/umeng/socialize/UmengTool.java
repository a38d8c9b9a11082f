/*
 * Stand-in for the Umeng share SDK's UmengTool (com.umeng.socialize), which is not served: called
 * members only. There is no WeChat set-up to check; the stand-in says so in the log.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

public class UmengTool {
    public static void checkWx(Activity activity) {
        Log.i("UmengTool", "share stand-in: WeChat shares are recorded, not sent");
    }
}
