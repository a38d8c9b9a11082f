/*
 * Robolectric tests of what tapping a goods item on the find tab opens for a certified user.
 * Depending on the goods' source, it is an H5 detail in a WebView or a native detail screen with a
 * call button. tap runs the find tab and returns the intent it starts, and each test then starts
 * the detail screen from that intent. The last test leaves a native detail screen while its
 * request is still running.
 */
package com.welvivik.motorcade.modules.source;

import static com.welvivik.motorcade.modules.LoggedIn.start;
import static com.welvivik.motorcade.modules.LoggedIn.await;
import static com.welvivik.motorcade.modules.source.GoodsSourceTest.fragment;
import static com.welvivik.motorcade.modules.source.GoodsSourceTest.goodsList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.LoggedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Goods details for a certified truck owner (seeded user 13300133000). */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    /**
     * The argument logs in a user other than the default one. The detail tap depends on this user
     * being certified, whereas GoodsSourceTest's default user gets the certify dialog.
     */
    @Rule
    public LoggedIn loggedIn = new LoggedIn("13300133000");

    /** Taps the goods at position n of the find tab; returns the detail screen it starts. */
    private static Intent tap(int n) {
        GoodsSourceTabActivity activity = start(GoodsSourceTabActivity.class, new Intent());
        // Position n + 1 skips the refresh header at position 0, so tap(2) clicks position 3 with
        // id 2.
        goodsList(activity, 10).performItemClick(null, n + 1, n);
        // The detail screen is started after an asynchronous step, so the wait only peeks and the
        // intent is removed afterwards.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String loadedUrl(GoodsSourceDetailActivity activity) {
        // The detail fragment's root view is the WebView itself.
        WebView web = (WebView) fragment(activity, GoodsSourceDetailFragment.class).getView();
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void certifiedUserOpensTheH5DetailWithItsUrl() {
        Intent lujing = tap(0);
        assertEquals(GoodsSourceDetailActivity.class.getName(), lujing.getComponent().getClassName());
        String url = loadedUrl(start(GoodsSourceDetailActivity.class, lujing));
        String token = MyAppliation.getApplication().getUserInfo().getToken();
        // The _rid value between the fixed prefix and the token is not checked.
        assertTrue(url, url.startsWith("https://www.goods-portal.example/activities/gooddetail/index.html?_rid="));
        // The suffix carries the logged-in user's token, the user id and the goods' two ids.
        assertTrue(url, url.endsWith("&token=" + token + "&userid=10004&goodssourceid=G1001&onlycode=LJ1001"));

        // Other sources: the server names the page.
        assertEquals("https://h5.freight-hub.example/goods/detail.html?cargoId=G1002",
                loadedUrl(start(GoodsSourceDetailActivity.class, tap(1))));
    }

    @Test
    public void siWeiDetailShowsTheGoodsAndCallsTheShipperAfterConfirming() {
        Intent siWei = tap(2);
        assertEquals(GoodsSourceDetail_SiWeiActivity.class.getName(), siWei.getComponent().getClassName());
        GoodsSourceDetail_SiWeiActivity activity = start(GoodsSourceDetail_SiWeiActivity.class, siWei);
        TextView name = (TextView) activity.findViewById(R.id.tv_name);
        // The name appears only after the detail reply, so it is awaited before the other fields
        // are read.
        await(() -> "刘经理".equals(name.getText().toString()));
        assertEquals("山东省济南市历下区", ((TextView) activity.findViewById(R.id.tv_start1)).getText().toString());
        assertEquals("高栏 9.6-13米", ((TextView) activity.findViewById(R.id.tv_length)).getText().toString());
        // Goods type, weight and price share one label.
        assertEquals("建材 20吨 300元/吨", ((TextView) activity.findViewById(R.id.iv_weight)).getText().toString());

        activity.findViewById(R.id.iv_call_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13512345678", call.getData().toString());
    }

    @Test
    public void siWeiDetailLeftBeforeItsReplyArrives() throws Exception {
        // create().start() without resume, so the screen never becomes visible.
        ActivityController<GoodsSourceDetail_SiWeiActivity> screen = Robolectric.buildActivity(GoodsSourceDetail_SiWeiActivity.class, tap(2)).create().start();
        // the reply is queued on the main looper, which runs it only after the screen is gone
        while (LoggedIn.requestsInFlight() > 0) {
            // Polls every 10 ms until no request is in flight, without running the main looper.
            Thread.sleep(10);
        }
        // No assertion: the test passes if destroy() with the reply still queued does not throw.
        screen.destroy();
    }
}
