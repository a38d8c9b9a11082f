/*
 * Launch screen that routes the user right away and finishes. A notification's forwarded
 * PendingIntent takes priority. Otherwise the stored login state chooses between the login screen
 * and the main screen.
 */
package com.welvivik.motorcade.modules.common;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.user.LoginActivity;

/**
 * 欢迎页：点击通知进入时转发通知的跳转（PushMessageHandler 的 notify_intent），
 * 否则未登录进入登录页，已登录进入主界面
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Set when the app is opened from a notification; it is null on a normal launch.
        PendingIntent notifyIntent = getIntent().getParcelableExtra("notify_intent");
        if (notifyIntent != null) {
            try {
                // If the PendingIntent was cancelled, the exception is only logged and no screen
                // is opened; the splash still finishes.
                notifyIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        } else if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(ActivityDispatcher.getIntent_MainActivity(this));
        }
        // Runs on every branch, so Back never returns to the splash screen.
        finish();
    }
}
