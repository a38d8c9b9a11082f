/*
 * Robolectric test that opens ShareHelper's share board and checks it offers two entries, with
 * moments second. It taps moments, then checks the newest recorded ShareAction targets
 * WEIXIN_CIRCLE with the given link and title. It also checks the result listener received the
 * same platform.
 */
package com.welvivik.foundation.umeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void boardOffersWeChatAndMomentsAndTheChosenShareIsRecorded() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<SHARE_MEDIA> results = new ArrayList<>();
        new ShareHelper(activity, "司机论坛", "好帖分享", "https://www.forum-host.example/forum/t/1", "https://www.forum-host.example/a.png",
                new ShareHelper.CustomShareListener2() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        results.add(platform);
                    }
                }).open();

        // The board is the newest AlertDialog that Robolectric has tracked.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, board.getListView().getAdapter().getCount());
        assertEquals("微信朋友圈", board.getListView().getAdapter().getItem(1));
        // Item 1 is the moments entry checked just above.
        shadowOf(board).clickOnItem(1);

        List<ShareAction> shares = ShareAction.getShares();
        // The newest entry is the share this tap created, so earlier entries in the list are
        // ignored.
        ShareAction share = shares.get(shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals("https://www.forum-host.example/forum/t/1", share.getWeb().toUrl());
        assertEquals("司机论坛", share.getWeb().getTitle());
        // Only the first result is checked, so the listener must have been called at least once by
        // the tap.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, results.get(0));
    }
}
