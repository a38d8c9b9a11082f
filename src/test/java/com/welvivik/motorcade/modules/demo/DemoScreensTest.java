/*
 * Runs the two demo screens. One is the hybrid page loaded from the app's assets, whose
 * "mobileAgent" bridge is called directly. The other is a RecyclerView list that fills in after a
 * simulated delay.
 */
package com.welvivik.motorcade.modules.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.WebPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

    @Test
    public void hybridDemoLoadsItsAssetPageAndAnswersTheAgentCall() throws Exception {
        DemoHybridActivity activity = Robolectric.buildActivity(DemoHybridActivity.class).setup().get();
        ShadowWebView webView = shadowOf(WebPages.webView(activity));
        assertEquals("file:///android_asset/html/demo2/demo_http3.html", webView.getLastLoadedUrl());
        assertTrue(activity.getAssets().list("html/demo2").length > 0);

        Object agent = webView.getJavascriptInterface("mobileAgent");
        // getMethod finds only public methods. setAccessible is still needed for the call when the
        // bridge's class itself is not public.
        Method startFunction = agent.getClass().getMethod("startFunction", String.class);
        startFunction.setAccessible(true);
        startFunction.invoke(agent, "hello");
        // The toast is shown through the main looper, so the looper is idled before the latest
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("on java: hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recyclerViewDemoShowsAPageOfRowsAndTheFooter() {
        DemoRecyclerViewActivity activity = Robolectric.buildActivity(DemoRecyclerViewActivity.class).setup().get();
        // This idles 2.1 s of simulated time, so the delayed load of the first page has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview1);
        // The count of 21 matches the test name: one page of 20 rows plus the footer row.
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
