/*
 * Holds one process-wide factory that builds and checks the vendor-specific DexClassLoader.
 * getInstance creates the factory on its first call and fixes the static vendor at that point.
 * loadDex creates the loader for that vendor, runs isValid on it and keeps it only if every
 * required class loads. Later calls return the kept loader, or try again if the previous attempt
 * was discarded.
 */
package com.obretor.pushsdk.pluginloader;

import com.obretor.smartlink.util.ReflectHelper;

import dalvik.system.DexClassLoader;

public final class PluginLoaderFactory {

    /**
     * Set only by the constructor, so the vendorType passed to later getInstance calls is ignored;
     * for example, a first call with 2 followed by a call with 1 still builds Huawei loaders.
     */
    private static int vendor;
    private static PluginLoaderFactory instance;
    /**
     * Cached loader; it is reset to null when validation fails, so the next loadDex call builds a
     * fresh one.
     */
    private DexClassLoader loader;

    private PluginLoaderFactory(int vendorType) {
        vendor = vendorType;
    }

    /**
     * 返回PluginLoaderFactory实例
     */
    public static PluginLoaderFactory getInstance(int vendorType) {
        if (instance == null)
            instance = new PluginLoaderFactory(vendorType);
        return instance;
    }

    /**
     * 返回一个相应厂商的jar包的类加载器
     *
     * @param dexPath jar包的路径
     * @param optimizedDirectory 优化后的dex路径
     */
    final DexClassLoader loadDex(String dexPath, String optimizedDirectory,
            String librarySearchPath, ClassLoader parent) {
        // Once a valid loader exists, dexPath and the other arguments of later calls have no
        // effect.
        if (this.loader == null) {
            switch (vendor) {
            case 1:
                this.loader = new XiaomiClassLoader(dexPath, optimizedDirectory, null, parent);
                break;
            case 2:
                this.loader = new HuaweiClassLoader(dexPath, optimizedDirectory, null, parent);
                break;
            case 3:
                this.loader = new MeizuClassLoader(dexPath, optimizedDirectory, null, parent);
                break;

            default:
                break;
            }


            // An unknown vendor leaves the loader null, which isValid rejects in its default
            // branch.
            if (!isValid(this.loader)) {
                ReflectHelper.log("obretor_tag", "checkother loader error");
                this.loader = null;
            }
        }
        return this.loader;
    }

    /**
     * 验证loader的完整性
     */
    private boolean isValid(ClassLoader loader) {
        boolean flag = false;
        boolean hasLoader = (loader != null);
        try {
            // loadClass throws ClassNotFoundException for a missing class rather than returning
            // null. The first absent name therefore jumps to the catch and flag stays false, and
            // the != null tests only chain the lookups.
            switch (vendor) {
            case 1:
                if (loader.loadClass("com.xiaomi.mipush.sdk.MiPushClient") != null && loader.loadClass("com.xiaomi.push.service.XMPushService") != null
                        && loader.loadClass("com.xiaomi.push.service.XMJobService") != null && loader.loadClass("com.xiaomi.mipush.sdk.MessageHandleService") != null
                        && loader.loadClass("com.xiaomi.mipush.sdk.PushMessageHandler") != null && loader.loadClass("com.xiaomi.push.service.receivers.NetworkStatusReceiver") != null
                        && loader.loadClass("com.xiaomi.push.service.receivers.PingReceiver") != null && loader.loadClass("com.xiaomi.mipush.sdk.PushMessageReceiver") != null
                        && loader.loadClass("com.xiaomi.mipush.sdk.m") != null && loader.loadClass("com.xiaomi.mipush.sdk.a") != null
                        && loader.loadClass("com.xiaomi.mipush.sdk.o") != null
                        && loader.loadClass("com.xiaomi.mipush.sdk.PushMessageHelper") != null && loader.loadClass("com.xiaomi.mipush.sdk.PushMessageHandler$a") != null
                        && loader.loadClass("com.xiaomi.mipush.sdk.MiPushMessage") != null && loader.loadClass("com.xiaomi.mipush.sdk.MiPushCommandMessage") != null) {
                    flag = true;
                }
                break;

            case 2:
                if (loader.loadClass("com.huawei.android.pushagent.PushEventReceiver") != null && loader.loadClass("com.huawei.android.pushagent.PushBootReceiver") != null
                        && loader.loadClass("com.huawei.android.pushagent.PushService") != null
                        && loader.loadClass("com.huawei.android.pushselfshow.permission.RequestPermissionsActivity") != null
                        && loader.loadClass("com.huawei.android.pushselfshow.richpush.RichPushActivity") != null
                        && loader.loadClass("com.huawei.android.pushagent.PushReceiver") != null
                        && loader.loadClass("com.huawei.android.pushagent.PushReceiver$HandlePushTokenThread") != null
                        && loader.loadClass("com.huawei.android.pushagent.api.PushEventReceiver") != null
                        && loader.loadClass("com.huawei.android.pushagent.c.a.h") != null && loader.loadClass("com.huawei.android.pushagent.c.a.f") != null
                        && loader.loadClass("com.huawei.android.pushagent.c.a") != null) {
                    flag = true;
                }
                break;

            // Only these two names are checked for Meizu; NotificationService is not among
            // MeizuClassLoader's jar-first names, so it may also be found through the parent.
            case 3:
                if (loader.loadClass("com.meizu.cloud.pushsdk.NotificationService") != null
                        && loader.loadClass("com.meizu.cloud.pushsdk.SystemReceiver") != null) {
                    flag = true;
                }
                break;

            default:
                // For vendor 0 or any unknown value, the loader counts as valid only if one
                // exists, and loadDex never creates one for such a vendor.
                flag = hasLoader;
                break;
            }

        } catch (ClassNotFoundException e) {
            ReflectHelper.logException(e);
        } catch (Exception e) {
            ReflectHelper.logException(e);
        }
        return flag;
    }

}
