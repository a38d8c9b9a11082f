/*
 * Gives callers Xiaomi SDK objects and classes by fixed name through PluginLoader. Its static
 * block sets sdkType to 1 on first use, which selects mi_312.jar if no loader was cached before.
 * Each method returns null when the loader or the class is unavailable.
 */
package com.obretor.pushsdk.pluginloader;

import android.content.Context;

public final class XiaomiPushComponents {

    static {
        PluginLoader.sdkType = 1;
    }

    /**
     * Unlike the other methods here, this one creates an instance of the class; the rest only load
     * Class objects for the caller.
     */
    public static Object getXiaomiMessageHandler(Context context) {
        return PluginLoader.newSdkInstance(context,
                "com.xiaomi.mipush.sdk.PushMessageHandler");
    }

    public static Class getMiPushInternalClass(Context context) {
        return PluginLoader.loadSdkClass(context,
                "com.xiaomi.mipush.sdk.m");
    }

    public static Class getPushMessageHelperClass(Context context) {
        return PluginLoader.loadSdkClass(context,
                "com.xiaomi.mipush.sdk.PushMessageHelper");
    }

    public static Class getMessageHandleServiceClass(Context context) {
        return PluginLoader.loadSdkClass(context,
                "com.xiaomi.mipush.sdk.MessageHandleService");
    }

    public static Class getMiPushMessageClass(Context context) {
        return PluginLoader.loadSdkClass(context,
                "com.xiaomi.mipush.sdk.MiPushMessage");
    }

    public static Class getMiPushCommandMessageClass(Context context) {
        return PluginLoader.loadSdkClass(context,
                "com.xiaomi.mipush.sdk.MiPushCommandMessage");
    }

    public static Class getPushMessageHandlerInnerClass(Context context) {
        return PluginLoader.loadSdkClass(context,
                "com.xiaomi.mipush.sdk.PushMessageHandler$a");
    }

}
