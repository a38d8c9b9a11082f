/*
 * Exposes Meizu-side objects and classes by fixed name through PluginLoader, with sdkType set to 3
 * when this class is first used.
 */
package com.obretor.pushsdk.pluginloader;

import android.content.Context;

public final class MeizuPushComponents {
    static {
        PluginLoader.sdkType = 3;
    }

    public static Object getMyPushReceiver(Context context) {
        return PluginLoader.newSdkInstance(context,
                "com.obretor.push.thirdpushlib.MyPushReceiver");
    }

    public static Object getMeizuSystemReceiver(Context context) {
        return PluginLoader.newSdkInstance(context,
                "com.meizu.cloud.pushsdk.SystemReceiver");
    }

    public static Class getMeizuUtilClass(Context context) {
        return PluginLoader.loadSdkClass(context,
                "com.meizu.cloud.pushsdk.util.d");
    }

    /**
     * Calling this also runs the static block, so the shared loader is built for the Meizu jar if
     * none was cached yet.
     */
    public static ClassLoader getSdkClassLoader(Context context) {
        return PluginLoader.getSdkClassLoader(context);
    }
}
