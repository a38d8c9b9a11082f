/*
 * Checks that the driving screen loads its bundled HTML page into the WebView with JavaScript
 * enabled, and that the page shipped in the assets has the expected title.
 */
package com.welvivik.motorcade.modules.driving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welvivik.motorcade.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class DrivingTestTest {

    @Test
    public void showsTheDrivingPageShippedInTheAssets() throws Exception {
        DrivingTest activity = Robolectric.buildActivity(DrivingTest.class).setup().get();
        WebView page = (WebView) activity.findViewById(R.id.wb);
        assertEquals("file:///android_asset/drivingHousekeeper.html", shadowOf(page).getLastLoadedUrl());
        // JavaScript is required, because the loaded page is plain HTML that relies on script.
        assertTrue(page.getSettings().getJavaScriptEnabled());
        try (InputStream asset = activity.getAssets().open("drivingHousekeeper.html")) {
            // The \A delimiter makes the Scanner return the whole stream as one token.
            assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains("<title>驾驶管家</title>"));
        }
    }
}
