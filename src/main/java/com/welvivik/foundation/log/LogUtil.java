package com.welvivik.foundation.log;

import android.util.Log;

/**
 * 日志打印，默认输出到 android.util.Log
 */
public class LogUtil {

    private static Logger logger = new Logger() {
        @Override
        public void e(String TAG, String msg, Exception e) {
            Log.e(TAG, msg, e);
        }

        @Override
        public void e(String TAG, String msg) {
            Log.e(TAG, msg);
        }

        @Override
        public void i(String TAG, String msg) {
            Log.i(TAG, msg);
        }

        @Override
        public void d(String TAG, String msg) {
            Log.d(TAG, msg);
        }
    };

    public static void e(String TAG, String msg) {
        logger.e(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        logger.i(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        logger.d(TAG, msg);
    }
}
