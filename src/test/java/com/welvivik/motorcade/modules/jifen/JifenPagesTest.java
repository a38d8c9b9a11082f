package com.welvivik.motorcade.modules.jifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;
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

    private static String loadedUrl(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(WebPages.webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void pointsDetailAndMallLoadWithTheToken() {
        String token = UrlHelper.UrlEncode(UserInfoManager.getCurrentUserBaseInfo().getToken());
        assertEquals("http://www.h5-service.example/ni_h5_web/hys-Integral/integralDetails.html?token=" + token + "&userId=10001",
                loadedUrl(JifenDetailActivity.class));
        assertEquals(URLs.JIFEN_SHOPPING + "?token=" + token, loadedUrl(JifenStoreActivity.class));
    }
}
