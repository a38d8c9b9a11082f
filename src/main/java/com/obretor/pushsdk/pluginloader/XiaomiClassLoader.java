/*
 * Class loader for a plugin dex. Seven listed push SDK classes are loaded from its own dex path
 * first; every other class is loaded parent-first as usual. Those seven therefore come from the
 * plugin even if the parent also has them.
 */
package com.obretor.pushsdk.pluginloader;

import com.obretor.smartlink.util.ReflectHelper;

import dalvik.system.DexClassLoader;

final class XiaomiClassLoader extends DexClassLoader {
    public XiaomiClassLoader(String dexPath, String optimizedDirectory,
            String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    @Override
    protected final Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
        try {
            // These SDK classes are loaded from the plugin jar before delegating to the parent
            if ((className.equals("com.xiaomi.push.service.XMPushService"))
                    || (className.equals("com.xiaomi.push.service.XMJobService"))
                    || (className.equals("com.xiaomi.mipush.sdk.MessageHandleService"))
                    || (className.equals("com.xiaomi.mipush.sdk.PushMessageHandler"))
                    || (className.equals("com.xiaomi.push.service.receivers.NetworkStatusReceiver"))
                    || (className.equals("com.xiaomi.push.service.receivers.PingReceiver"))
                    || (className.equals("com.xiaomi.mipush.sdk.PushMessageReceiver"))) {
                // Reuses a class this loader has already defined, because defining the same name
                // twice throws LinkageError.
                Class clazz = findLoadedClass(className);
                if (clazz == null)
                    clazz = findClass(className);
                if (resolve)
                    resolveClass(clazz);

                if (clazz != null)
                    return clazz;
            }

            return super.loadClass(className, resolve);

        } catch (ClassNotFoundException e) {
            ReflectHelper.logException(e);
            throw e;
        } catch (Exception e) {
            // Any other exception is logged, and the method falls through to return null.
            ReflectHelper.logException(e);
        }
        return null;
    }

}
