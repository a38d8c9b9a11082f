/*
 * Checks that the attendance screen hides its title bar and loads its web page with the user's
 * phone number as its only query parameter. The main looper is advanced 200 ms first, so the
 * delayed page load has run.
 */
package com.welvivik.motorcade.modules.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AttendanceManageActivityTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    @Test
    public void attendancePageLoadsWithTheUsersPhoneAndNoTitleBar() {
        AttendanceManageActivity activity = Robolectric.buildActivity(AttendanceManageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, activity.getTitleBarView().getVisibility());
        assertEquals("https://www.fleet-portal.example/h5_monitor_attendance/?userPhone=13800138000",
                shadowOf(WebPages.webView(activity)).getLastLoadedUrl());
    }
}
