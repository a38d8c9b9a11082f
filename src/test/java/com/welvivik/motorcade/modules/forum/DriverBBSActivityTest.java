/*
 * Exercises the forum screen through its WebView's "mobileAgent" bridge with a signed-in user.
 * setUp builds the activity and keeps the web view and the agent registered on it. Each test then
 * posts JSON action messages as the page would and checks the native answer: a history step, a
 * started activity, a finish, a share, or a script evaluated back into the page. lastScript idles
 * the main looper before reading the last evaluated script, so a reply posted from a callback is
 * visible when it is read.
 */
package com.welvivik.motorcade.modules.forum;

import static com.welvivik.motorcade.modules.LoggedIn.pickFromAlbum;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.welvivik.hybrid.BaseInjectJsMobileAgent;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.common.PhotoDialogActivity;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.utils.UrlHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriverBBSActivityTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    private DriverBBSActivity activity;
    private WebView webView;
    private BaseInjectJsMobileAgent agent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DriverBBSActivity.class).setup().get();
        webView = WebPages.webView(activity);
        // The object registered under "mobileAgent" is cast to the base agent type, which is all
        // that posting messages needs.
        agent = (BaseInjectJsMobileAgent) shadowOf(webView).getJavascriptInterface("mobileAgent");
    }

    /**
     * Calling this twice in a row returns the same script, which the location check relies on when
     * it tests two substrings.
     */
    private String lastScript() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void forumLoadsWithTheUserAndAnswersBackLocationImageViewerAndClose() {
        ShadowWebView page = shadowOf(webView);
        String token = UrlHelper.UrlEncode(UserInfoManager.getCurrentUserBaseInfo().getToken());
        assertEquals(View.GONE, activity.getTitleBarView().getVisibility());
        // The appVersion value in the middle is not pinned down, so the URL is checked only by its
        // prefix and its suffix.
        assertTrue(page.getLastLoadedUrl().startsWith("https://www.forum-host.example/forum/yqlt.php?token=" + token
                + "&phone=13800138000&userName=" + UrlHelper.UrlEncode("王建国") + "&appVersion="));
        assertTrue(page.getLastLoadedUrl().endsWith("&appType=owner_mobile"));
        // Finishing the load by hand triggers the client's page-finished handling, which must
        // evaluate a script defining window.appPost.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        assertTrue(lastScript().contains("window.appPost"));

        // With canGoBack set, the "back" action is expected to step back in the web history
        // exactly once.
        page.setCanGoBack(true);
        agent.postMessage("{\"action\":\"back\"}");
        assertEquals(1, page.getGoBackInvocations());

        agent.postMessage("{\"action\":\"location\",\"callBack\":\"onLocation\"}");
        // Location cannot be obtained here, so the callback named in the message must be invoked
        // with the location-failure text.
        assertTrue(lastScript().contains("window.mobileAgent['onLocation']") && lastScript().contains("获取地理位置失败"));

        // selectedIndex 1 must arrive as the currentPosition extra 1, together with flag 103 and
        // the same image list in order.
        agent.postMessage("{\"action\":\"imgSwiper\",\"params\":{\"imageArray\":[\"https://www.forum-host.example/1.jpg\",\"https://www.forum-host.example/2.jpg\"],\"selectedIndex\":1}}");
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDialogActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(103, viewer.getIntExtra("flag", 0));
        assertEquals(1, viewer.getIntExtra("currentPosition", 0));
        assertArrayEquals(new String[]{"https://www.forum-host.example/1.jpg", "https://www.forum-host.example/2.jpg"},
                viewer.getStringArrayExtra("imageUrls"));

        agent.postMessage("{\"action\":\"close\"}");
        // "close" finishes the activity directly, with no looper idle needed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareGoesToWeChatAndAPickedImageIsUploadedAndHandedToThePage() {
        // An empty imagePath is sent. Clicking item 0 of the dialog that opens picks the first
        // platform, which must be WeChat.
        agent.postMessage("{\"action\":\"share\",\"params\":{\"title\":\"好帖\",\"content\":\"内容\",\"url\":\"https://www.forum-host.example/forum/t/9\",\"imagePath\":\"\"}}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The last recorded share is the one this test just made.
        List<ShareAction> shares = ShareAction.getShares();
        assertEquals(SHARE_MEDIA.WEIXIN, shares.get(shares.size() - 1).getPlatform());
        assertEquals("https://www.forum-host.example/forum/t/9", shares.get(shares.size() - 1).getWeb().toUrl());
        // The success toast is posted to the main thread, so it only shows after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        agent.postMessage("{\"action\":\"image\",\"callBack\":\"onImage\"}");
        // The upload's answer comes back asynchronously, so await polls. String.valueOf turns a
        // not-yet-evaluated null into "null", so the poll does not throw before the first script
        // arrives.
        pickFromAlbum(activity, "7", "jpeg");
        await(() -> String.valueOf(lastScript()).contains("onImage"));
        // The page gets the uploaded file's address on the server (org.json writes / as \/).
        assertTrue(lastScript().contains("file?id=0"));
    }
}
