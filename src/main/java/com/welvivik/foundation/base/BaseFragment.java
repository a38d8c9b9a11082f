/*
 * Fragment base that implements IMvpView's alert methods with short toasts shown through the
 * hosting Activity.
 */
package com.welvivik.foundation.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.welvivik.foundation.mvp.IMvpView;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment implements IMvpView {

    /**
     * 提示信息，可在任意线程调用；Fragment 已脱离 Activity 时不提示
     */
    @Override
    public void alert(final String msg) {
        // Captured before posting because getActivity can return null once the fragment detaches.
        // The Runnable keeps using this Activity.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void alert(int msgId) {
        // Resolves the string resource only while attached. Otherwise the message is dropped, as
        // in the String overload.
        Activity activity = getActivity();
        if (activity != null) {
            alert(activity.getString(msgId));
        }
    }
}
