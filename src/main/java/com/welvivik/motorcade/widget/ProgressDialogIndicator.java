/*
 * Shows and hides a progress dialog from any thread. Each call is run directly on the main thread
 * or posted to a main-looper Handler. The dialog is created on first start and reused, and each
 * later start updates its message. release hides the dialog and drops the context, after which
 * starts do nothing.
 */
package com.welvivik.motorcade.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 请求进行中的等待框，可在任意线程调用
 */
public class ProgressDialogIndicator {
    private Context context;
    private ProgressDialog dialog;
    private String message;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread, whichever thread created
     * this object.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ProgressDialogIndicator(Context context) {
        this.context = context;
    }

    public void setProgressMessage(String message) {
        this.message = message;
    }

    public void onProgressStart() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // This check runs inside the runnable, so a start posted before release still
                // finds a null context and shows nothing. It also skips activities that are
                // finishing.
                if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                if (dialog == null) {
                    dialog = new ProgressDialog(context);
                    dialog.setCanceledOnTouchOutside(false);
                }
                // The message is read when the runnable runs, not when onProgressStart is called.
                dialog.setMessage(message);
                dialog.show();
            }
        });
    }

    public void onProgressEnd() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 页面销毁时调用
     */
    public void release() {
        onProgressEnd();
        // When release is called off the main thread, onProgressEnd only posts the dismissal, so
        // it may run after the context is already null.
        context = null;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
