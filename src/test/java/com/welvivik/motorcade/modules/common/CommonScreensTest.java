/*
 * Checks the shared screens by driving each activity through Robolectric and reading its views.
 * The web screen's page talks to the activity through the JavaScript interface named
 * "mobileAgent". Each JSON message carries an "action", and the test checks the "openNewWindow"
 * and "close" actions. The photo dialog and the terms screen are checked for what they show right
 * after setup.
 */
package com.welvivik.motorcade.modules.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.WebPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    @Test
    public void webviewActivityShowsTitleLoadsUrlAndOpensNewWindowsFromThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "https://www.portal.example/news/1").putExtra("title", "新闻资讯");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // This runs 200 ms of simulated main-looper time, so any work the activity posted during
        // setup is done before the title and the loaded URL are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals("新闻资讯", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
        ShadowWebView shadowWebView = shadowOf(WebPages.webView(activity));
        assertEquals("https://www.portal.example/news/1", shadowWebView.getLastLoadedUrl());

        // This is the same object the page would call from JavaScript, so calling postMessage here
        // goes through the activity's own message handling.
        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) shadowWebView.getJavascriptInterface("mobileAgent");
        agent.postMessage("{\"action\":\"openNewWindow\",\"params\":{\"url\":\"https://www.portal.example/news/2\",\"title\":\"详情\"}}");
        // An "openNewWindow" message starts a fresh WebviewActivity and passes the message's
        // params on as the "url" and "title" extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.portal.example/news/2", next.getStringExtra("url"));
        assertEquals("详情", next.getStringExtra("title"));

        // A "close" message finishes the current web screen, and no new activity is needed for
        // that.
        agent.postMessage("{\"action\":\"close\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoDialogStartsAtTheChosenPhotoAndCountsPages() {
        // Position 1 is zero-based, so the dialog opens on the second of the three paths. The
        // label reads position + 1 over the count, which gives "2/3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDialogActivity.class)
                .putExtra("flag", 101)
                .putExtra("imageUrls", new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"})
                .putExtra("currentPosition", 1);
        PhotoDialogActivity activity = Robolectric.buildActivity(PhotoDialogActivity.class, intent).setup().get();
        TextView index = (TextView) activity.findViewById(R.id.tv_photo_index);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_photo);

        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());
        // Paging to index 2 updates the label at once to 3/3, with no looper idling needed.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void serviceClauseShowsTheTerms() {
        ServiceClauseActivity activity = Robolectric.buildActivity(ServiceClauseActivity.class).setup().get();
        assertEquals("服务条款", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_service_clause)).getText().length() > 0);
    }
}
