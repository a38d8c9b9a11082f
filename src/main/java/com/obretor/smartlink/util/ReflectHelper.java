/*
 * Wraps reflection calls that absorb failures: newInstance and invokeMethod log any exception and
 * return null, so callers must handle null. getPushReceiver creates a fixed implementation class
 * through the app class loader.
 */
package com.obretor.smartlink.util;

import android.content.Context;
import android.util.Log;

import com.obretor.plugin.IPushReceiver;

import java.lang.reflect.Method;

/**
 * 反射工具：按类名创建推送实现类的实例、按方法名调用方法，异常只记日志
 */
public final class ReflectHelper {
    private static final String TAG = "obretor_tag";
    private static final String PUSH_RECEIVER_IMPL = "com.obretor.push.PushReceiverImpl";

    private ReflectHelper() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logException(Exception e) {
        Log.w(TAG, e);
    }

    /**
     * 通过应用的类加载器创建类名对应的实例，找不到或创建失败时返回 null
     */
    public static Object newInstance(Context context, String className) {
        try {
            // Class.newInstance needs an accessible no-argument constructor. A missing class, a
            // private constructor or an exception in the constructor all end as null.
            return context.getClassLoader().loadClass(className).newInstance();
        } catch (Exception e) {
            logException(e);
        }
        return null;
    }

    /**
     * 各厂商 receiver 收到的 token、消息交给它处理
     */
    public static IPushReceiver getPushReceiver(Context context) {
        // The cast is outside newInstance's catch block. A loaded class that does not implement
        // IPushReceiver therefore throws ClassCastException to the caller, while a failed load
        // casts to null.
        return (IPushReceiver) newInstance(context, PUSH_RECEIVER_IMPL);
    }

    public static Object invokeMethod(Object target, String methodName, Class[] paramTypes, Object[] args) {
        // Uses the runtime class of target, so target must be non-null; static methods need the
        // Class overload.
        return invokeMethod(target.getClass(), target, methodName, paramTypes, args);
    }

    /**
     * 调用 clazz 的公有方法 methodName，返回其结果；失败时返回 null
     */
    public static Object invokeMethod(Class clazz, Object target, String methodName, Class[] paramTypes, Object[] args) {
        try {
            // getMethod finds public methods, inherited ones included, matched exactly by
            // parameter types. Primitive parameters need types such as int.class.
            Method method = clazz.getMethod(methodName, paramTypes);
            // A void method and any failure both give null. Exceptions thrown inside the method
            // arrive wrapped in InvocationTargetException and are logged.
            return method.invoke(target, args);
        } catch (Exception e) {
            logException(e);
        }
        return null;
    }

    public static void invokeVoidMethod(Class clazz, Object target, String methodName, Class[] paramTypes, Object[] args) {
        invokeMethod(clazz, target, methodName, paramTypes, args);
    }
}
