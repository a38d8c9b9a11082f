/*
 * Static factory for the intents used in common navigation, each set up with the flags its
 * destination needs.
 */
package com.welvivik.motorcade.modules.common;

import android.content.Context;
import android.content.Intent;

import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.modules.user.LoginActivity;

/**
 * 常用界面跳转的Intent
 */
public class ActivityDispatcher {

    public static Intent getIntent_MainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are finished and that
        // instance is brought back, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 退出登录后回到登录页，清空之前的界面
     */
    public static Intent getIntent_LoginOnLogout(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK. It empties the task so that
        // LoginActivity becomes its only activity, and Back then leaves the app instead of going
        // back into logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
