/*
 * Drives the fault-diagnosis screen with a signed-in user. It builds the activity, lets the main
 * looper run 200 ms of simulated time so the page load runs, and checks that the loaded URL
 * carries the URL-encoded token. After that it reaches the screen only through the page's
 * "mobileAgent" JavaScript interface. It posts JSON messages as the page would and idles the
 * looper after each one, so the posted UI work has run before the title bar colour or the error
 * view is read.
 */
package com.welvivik.motorcade.modules.fault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.utils.UrlHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FaultActivityTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    @Test
    public void pageLoadsWithTokenStatusRecoloursTitleBarAndErrorShowsErrorView() {
        FaultActivity activity = Robolectric.buildActivity(FaultActivity.class).setup().get();
        // setup() alone does not leave the page loaded; advancing the looper lets the delayed load
        // run, or getLastLoadedUrl would have nothing to return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WebviewFragment fragment = (WebviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container1);
        ShadowWebView webView = shadowOf(WebPages.webView(activity));
        // Encoded the same way as in the expected URL, so a token with reserved characters still
        // matches.
        String token = UrlHelper.UrlEncode(UserInfoManager.getCurrentUserBaseInfo().getToken());
        assertEquals("https://fleet-h5.example/ni_h5_web/fault/faultDiagnosis.html?token=" + token, webView.getLastLoadedUrl());

        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) webView.getJavascriptInterface("mobileAgent");
        View titleBar = activity.getTitleBarView();
        // Each row pairs a status with the colour resource the title bar must take. The last
        // status maps to the ordinary title bar colour, so the bar is also checked to change back
        // after the failure colour.
        Object[][] statusColours = {{"processing", R.color.fault_diagnose_processing},
                {"http_success_no_fault_code", R.color.fault_diagnose_no_fault_code},
                {"http_failure", R.color.fault_diagnose_has_fault_code},
                {"http_success_has_fault_code", R.color.titlebar_bg}};
        for (Object[] statusColour : statusColours) {
            agent.postMessage("{\"action\":\"notifyDiagnoseStatus\",\"params\":{\"status\":\"" + statusColour[0] + "\"}}");
            // postMessage leaves the UI change queued on the main thread; without idle() the bar
            // would still show the previous status's colour.
            shadowOf(Looper.getMainLooper()).idle();
            // The status is the assertion message, so a failure names the status that got the
            // wrong colour.
            assertEquals((String) statusColour[0], activity.getResources().getColor((Integer) statusColour[1]),
                    ((ColorDrawable) titleBar.getBackground()).getColor());
        }

        agent.postMessage("{\"action\":\"showErrorView\",\"params\":{\"errCode\":\"500\",\"errText\":\"诊断失败\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // An error message must show the fragment's error view and hide the web view in its place.
        assertEquals(View.VISIBLE, fragment.getErrorView().getVisibility());
        assertEquals(View.GONE, WebPages.webView(activity).getVisibility());
    }
}
