/*
 * Colors the status bar from a color resource id on Lollipop and later. Older systems and a null
 * activity are ignored.
 */
package com.welvivik.motorcade.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * 设置状态栏颜色(Android 5.0 起)
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // This flag lets the window draw the bar background; without it, setStatusBarColor has no
        // visible effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
    }
}
