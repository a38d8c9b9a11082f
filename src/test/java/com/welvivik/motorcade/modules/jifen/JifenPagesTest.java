/*
 * Checks the points screens. Each one loads its web page with the URL-encoded token, and the
 * detail and task pages add further query parameters. On the tasks page, each goPage message must
 * start the native screen its PageNameConstants name maps to, and an error message must show the
 * fragment's error view. loadedUrl builds a screen, advances the main looper 200 ms so the delayed
 * load runs, and returns the last URL its WebView loaded.
 */
package com.welvivik.motorcade.modules.jifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.authentication.AuthenMainActivity;
import com.welvivik.motorcade.modules.cars.MyCarActivity;
import com.welvivik.motorcade.modules.forum.DriverBBSActivity;
import com.welvivik.motorcade.modules.subscribe.MySubscribeListActivity;
import com.welvivik.motorcade.modules.subscribe.ServerStationListActivity;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.utils.UrlHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JifenPagesTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    /**
     * Builds a fresh activity on each call, so the two URL checks in the first test do not share a
     * screen.
     */
    private static String loadedUrl(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(WebPages.webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void pointsDetailAndMallLoadWithTheToken() {
        String token = UrlHelper.UrlEncode(UserInfoManager.getCurrentUserBaseInfo().getToken());
        // The detail page carries the user id as well as the token, while the store page takes
        // only the token, appended to the URLs constant.
        assertEquals("http://www.h5-service.example/ni_h5_web/hys-Integral/integralDetails.html?token=" + token + "&userId=10001",
                loadedUrl(JifenDetailActivity.class));
        assertEquals(URLs.JIFEN_SHOPPING + "?token=" + token, loadedUrl(JifenStoreActivity.class));
    }

    @Test
    public void tasksPageGoesToEachTaskAndShowsItsErrorView() {
        JifenTaskActivity tasks = Robolectric.buildActivity(JifenTaskActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        String token = UrlHelper.UrlEncode(UserInfoManager.getCurrentUserBaseInfo().getToken());
        // The task page adds distId and appType to the parameters the detail page uses.
        assertEquals("http://www.h5-service.example/ni_h5_web/hys-Integral/task.html?token=" + token
                + "&userId=10001&distId=1&appType=2", shadowOf(WebPages.webView(tasks)).getLastLoadedUrl());

        SimpleInjectJsMobileAgent agent = (SimpleInjectJsMobileAgent) shadowOf(WebPages.webView(tasks)).getJavascriptInterface("mobileAgent");
        // Each row pairs a page name with the activity goPage must start. Each started intent is
        // taken off the queue in turn, so a message that starts nothing leaves a null there and
        // the check throws.
        Object[][] pages = {{PageNameConstants.JIFEN_STORE, JifenStoreActivity.class},
                {PageNameConstants.JIFEN_DETAIL, JifenDetailActivity.class},
                {PageNameConstants.FORUM, DriverBBSActivity.class},
                {PageNameConstants.ADD_CAR, MyCarActivity.class},
                {PageNameConstants.SERVICE_SUBSCRIBE, ServerStationListActivity.class},
                {PageNameConstants.SERVICE_RATE, MySubscribeListActivity.class},
                {PageNameConstants.AUTHENTICATION, AuthenMainActivity.class}};
        for (Object[] page : pages) {
            agent.postMessage("{\"action\":\"goPage\",\"params\":{\"pageName\":\"" + page[0] + "\"}}");
            assertEquals(((Class<?>) page[1]).getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        }

        // An empty errText must still bring up the error view.
        agent.postMessage("{\"action\":\"showErrorView\",\"params\":{\"errCode\":\"500\",\"errText\":\"\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up in container1 only after the posted work has run.
        JifenTaskFragment fragment = (JifenTaskFragment) tasks.getSupportFragmentManager().findFragmentById(R.id.container1);
        assertEquals(View.VISIBLE, fragment.getErrorView().getVisibility());
    }
}
