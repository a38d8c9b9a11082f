/*
 * Loads vendor push SDK classes from a jar in the app's files directory, choosing the jar by the
 * static sdkType that a *PushComponents class sets. getSdkClassLoader builds one loader through
 * PluginLoaderFactory and caches it. loadSdkClass and newSdkInstance sit on top of that loader and
 * turn every failure into a logged null.
 */
package com.obretor.pushsdk.pluginloader;

import android.content.Context;
import android.text.TextUtils;

import com.obretor.smartlink.util.ReflectHelper;

import dalvik.system.DexClassLoader;

import java.io.File;

public final class PluginLoader {
    /**
     * Kept once non-null and shared by all callers; a null result is not cached, so a later call
     * tries again.
     */
    private static ClassLoader cachedLoader = null;
    static int sdkType = 0;

    /**
     * 通过反射调用相应厂商jar包中该类的无参构造方法, 获得该类的实例并返回
     *
     * @param className 类名
     */
    public static Object newSdkInstance(Context context, String className) {
        Object instance = null;
        try {
            Class clazz = loadSdkClass(context, className);
            // Class.newInstance needs an accessible no-arg constructor; any failure is logged and
            // null is returned.
            if (clazz != null)
                instance = clazz.newInstance();
        } catch (InstantiationException e) {
            ReflectHelper.logException(e);
        } catch (IllegalAccessException e) {
            ReflectHelper.logException(e);
        } catch (Exception e) {
            ReflectHelper.logException(e);
        }
        return instance;
    }

    /**
     * 根据类名获得对应的类
     *
     * @param className 类名
     */
    static Class loadSdkClass(Context context, String className) {
        Class clazz = null;
        ClassLoader loader = getSdkClassLoader(context);
        // A null loader means the jar was missing or failed validation, so the class is null as
        // well.
        if (loader == null)
            ReflectHelper.log("obretor_tag", "load other sdk failed");
        else
            try {
                clazz = loader.loadClass(className);
            } catch (ClassNotFoundException e) {
                ReflectHelper.logException(e);
            } catch (Exception e) {
                ReflectHelper.logException(e);
            }

        return clazz;
    }

    /**
     * 获得相应厂商sdk jar包对应的ClassLoader
     */
    static synchronized ClassLoader getSdkClassLoader(Context context) {
        if (cachedLoader == null) {
            File dexFile = context.getFilesDir();
            StringBuilder pathBuilder = new StringBuilder().append(
                    dexFile.getAbsolutePath()).append("/");
            String fileName = "";
            // For example, sdkType 2 gives <filesDir>/hwpush_2705.jar. An unknown type leaves the
            // name empty, so the path is the files directory itself, and the factory, which has no
            // matching vendor, returns null.
            switch (sdkType) {
            case 1:
                fileName = "mi_312.jar";
                break;
            case 2:
                fileName = "hwpush_2705.jar";
                break;
            case 3:
                fileName = "mz_3317.jar";
                break;
            default:
                break;
            }

            String pathName = pathBuilder
                    .append(fileName)
                    .toString();
            cachedLoader = createDexLoader(context, pathName);
        }
        return cachedLoader;
    }

    private static ClassLoader createDexLoader(Context context, String pathName) {
        DexClassLoader dexClassLoader = null;
        // The file must exist. The cache directory serves as the optimized-dex directory and the
        // app's class loader as the parent.
        if ((!TextUtils.isEmpty(pathName)) && (new File(pathName).exists()))
            try {
                dexClassLoader = PluginLoaderFactory.getInstance(sdkType).loadDex(pathName, context.getCacheDir().getAbsolutePath(), null,
                        context.getClassLoader());
            } catch (Exception e) {
                ReflectHelper.logException(e);
            }

        return dexClassLoader;
    }

}
