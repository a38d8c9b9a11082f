/*
 * Passes each level to android.util.Log with the same tag, and logs an empty string in place of a
 * null message.
 */
package com.welvivik.oknet2;

import android.util.Log;

public class DefaultLogInterceptor implements LogInterceptor {


    @Override
    public void d(String tag, String msg) {
        Log.d(tag, msg == null ? "" : msg);
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, msg == null ? "" : msg);

    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, msg == null ? "" : msg);

    }
}
