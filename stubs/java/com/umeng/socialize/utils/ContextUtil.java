/*
 * Stand-in for the Umeng share SDK's ContextUtil (com.umeng.socialize.utils), which is not served:
 * only the member the app calls. The SDK answers the package of the running application.
 */
package com.umeng.socialize.utils;

import android.app.AppGlobals;

public class ContextUtil {

    public static String getPackageName() {
        return AppGlobals.getInitialApplication().getPackageName();
    }
}
