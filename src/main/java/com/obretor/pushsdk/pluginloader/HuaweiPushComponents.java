/*
 * Gives callers Huawei SDK objects and classes by fixed name, each call going through
 * PluginLoader's shared loader. The getPush* methods that return Object build an instance with the
 * no-arg constructor, while the Class-returning methods only load the class. A failure at any step
 * yields null.
 */
package com.obretor.pushsdk.pluginloader;

import android.content.Context;

public final class HuaweiPushComponents {
    static {
        PluginLoader.sdkType = 2;
    }

    public static Object getPushEventReceiver(Context context) {
        return PluginLoader.newSdkInstance(context, "com.huawei.android.pushagent.PushEventReceiver");
    }

    public static Object getPushBootReceiver(Context context) {
        return PluginLoader.newSdkInstance(context, "com.huawei.android.pushagent.PushBootReceiver");
    }

    public static Object getPushService(Context context) {
        return PluginLoader.newSdkInstance(context, "com.huawei.android.pushagent.PushService");
    }

    public static Object getPushReceiver(Context context) {
        return PluginLoader.newSdkInstance(context, "com.huawei.android.pushagent.PushReceiver");
    }

    public static Class getPushReceiverClass(Context context) {
        return PluginLoader.loadSdkClass(context, "com.huawei.android.pushagent.PushReceiver");
    }

    public static Class getTokenHandlerClass(Context context) {
        return PluginLoader.loadSdkClass(context, "com.huawei.android.pushagent.c.a.h");
    }

    public static Class getPushUtilClass(Context context) {
        return PluginLoader.loadSdkClass(context, "com.huawei.android.pushagent.c.a.f");
    }

    public static Class getPushTokenThreadClass(Context context) {
        return PluginLoader.loadSdkClass(context, "com.huawei.android.pushagent.PushReceiver$HandlePushTokenThread");
    }

    public static Class getPushAgentClass(Context context) {
        return PluginLoader.loadSdkClass(context, "com.huawei.android.pushagent.c.a");
    }

}
