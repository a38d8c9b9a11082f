/*
 * Static pass-throughs from error, info and debug calls to android.util.Log with the given tag.
 */
package com.welvivik.foundation.log;

import android.util.Log;

/**
 * 日志打印，输出到 android.util.Log
 */
public class LogUtil {

    public static void e(String TAG, String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        Log.d(TAG, msg);
    }
}
