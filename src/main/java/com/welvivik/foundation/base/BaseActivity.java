/*
 * FragmentActivity base that exposes itself as Activity and Context, gives its simple class name,
 * and shows toasts from any thread.
 */
package com.welvivik.foundation.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Activity 基类
 */
public class BaseActivity extends FragmentActivity {

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public String getThisClassName() {
        return getClass().getSimpleName();
    }

    /**
     * 提示信息，可在任意线程调用
     */
    public void alert(final String msg) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise. The
        // isFinishing check skips the toast for an Activity that is closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
