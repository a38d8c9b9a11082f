/*
 * Checks where the splash screen sends the user: to log-in when no user is saved, to home when one
 * is saved, and to the activity wrapped in a "notify_intent" PendingIntent extra when one is
 * passed.
 */
package com.welvivik.motorcade.modules.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.modules.user.LoginActivity;
import com.welvivik.motorcade.modules.user.SettingAccountActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This builds and sets up a splash with the given launch intent, which may be null, and
     * returns the class name of the first activity it started. It throws if the splash started
     * nothing.
     */
    private String next(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLogInWithoutUserElseHome() {
        // A fresh test application has no saved user, so the splash goes to log-in.
        assertEquals(LoginActivity.class.getName(), next(null));

        // A user with only a userId and a token is enough for the splash to choose home.
        UserInfoManager.saveCurrentUser(new Gson().fromJson("{\"userId\":\"10001\",\"token\":\"t\"}", UserInfo.class));
        assertEquals(MainActivity.class.getName(), next(null));
    }

    @Test
    public void sendsOnTheNotificationsIntent() {
        // The wrapped intent points at account settings, so the splash must follow it instead of
        // opening home.
        PendingIntent target = PendingIntent.getActivity(app, 0, new Intent(app, SettingAccountActivity.class), 0);
        assertEquals(SettingAccountActivity.class.getName(), next(new Intent(app, SplashActivity.class).putExtra("notify_intent", target)));
    }
}
