/*
 * Opens the recommend screen, checks the URL its web view loaded, then calls the JavaScript bridge
 * object registered as "mobileAgent" directly to check that an openNewWindow message starts the
 * generic web view screen. It runs without the LoggedIn rule.
 */
package com.welvivik.motorcade.modules.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.common.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Test
    public void recommendPageLoadsAndOpensNewWindowsAsNews() {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // Advances main-looper time by 200 ms so posted and delayed work runs before the last
        // loaded URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowWebView webView = shadowOf(WebPages.webView(activity));
        assertEquals("https://www.portal.example/ni_h5_web", webView.getLastLoadedUrl());

        // The shadow returns the object the screen registered under that name, so the message is
        // delivered as page script would send it.
        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) webView.getJavascriptInterface("mobileAgent");
        agent.postMessage("{\"action\":\"openNewWindow\",\"params\":{\"url\":\"https://www.portal.example/ni_h5_web/detail/7\",\"title\":\"活动\"}}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.portal.example/ni_h5_web/detail/7", next.getStringExtra("url"));
        // The title comes from the screen itself rather than from the message, whose params
        // carried a different title.
        assertEquals("新闻资讯", next.getStringExtra("title"));
    }
}
