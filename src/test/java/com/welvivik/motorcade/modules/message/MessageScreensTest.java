/*
 * Tests the fleet message screens with the seed user logged in before each test, against the data
 * the ServerTestBase server serves, so the asserted plates, counts and texts follow from that seed
 * data. The base helpers open screens, click views, read text and waitFor a condition while
 * asynchronous answers arrive. Covered: the fleet list with unread badges and paging, opening a
 * car, which clears its badge and starts its history, the history list, calling a driver, and the
 * settings page.
 */
package com.welvivik.motorcade.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.WebPages;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.modules.user.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest extends ServerTestBase {

    @Before
    public void logInSeedUser() {
        logIn(PHONE, PASSWORD);
    }

    @Test
    public void fleetTabListsCarsPageByPageWithUnreadBadges() throws Exception {
        ListView list = fleetList(openFleetTab());

        // Rows are built straight from the adapter, so these checks need no layout pass.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("鲁B12345", text(first, R.id.textview_message_title));
        assertEquals("车辆在G20青银高速超速行驶，速度102km/h", text(first, R.id.textview_message_content));
        assertEquals("张师傅", text(first, R.id.tv_mainDriver));
        assertEquals("2", text(first, R.id.tv_msgNum));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_msgNum).getVisibility());
        // A car with nothing unread must hide its count badge and show the placeholder text for a
        // missing co-driver.
        View readCar = list.getAdapter().getView(4, null, list);
        assertEquals("鲁A8K321", text(readCar, R.id.textview_message_title));
        assertEquals("无", text(readCar, R.id.tv_subDriver));
        assertEquals(View.GONE, readCar.findViewById(R.id.tv_msgNum).getVisibility());

        // The end of the first page in view loads the second.
        list.setSelection(20);
        // The list is laid out again on every poll so it can act on the new selection; a count of
        // 22 shows the next page was appended.
        waitFor(() -> {
            list.layout(0, 0, 320, 480);
            return list.getCount() == 22;
        });
        // Position 21 is the last row once the second page has arrived.
        assertEquals("鲁B50017", text(list.getAdapter().getView(21, null, list), R.id.textview_message_title));
    }

    @Test
    public void openingCarMarksItsMessagesReadAndShowsItsHistory() throws Exception {
        MainActivity main = openFleetTab();
        ListView list = fleetList(main);

        // Clicking row 1 marks that car's messages read. The fleet tab label then shows the unread
        // total that remains, and the row's badge must disappear.
        list.performItemClick(null, 1, 0);
        waitFor(() -> text(main, R.id.main_tab_fleet).equals("车队消息(2)"));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_msgNum).getVisibility());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("V2001", detail.getStringExtra(MessageDetailActivity.PARAM_CAR_ID));
        // The history intent carries the car id and the co-driver's phone from the clicked row.
        assertEquals("13787654321", detail.getStringExtra(MessageDetailActivity.PARAM_CAR_SUBDRIVE_PHONE));
    }

    /**
     * The co-driver phone is always the string "null"; the call test shows the screen treats it as
     * no co-driver. Passing "null" for the main driver too gives a car with no driver at all.
     */
    private MessageDetailActivity openHistory(String carId, String carNum, String mainName, String mainPhone) {
        return open(MessageDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra(MessageDetailActivity.PARAM_CAR_ID, carId).putExtra(MessageDetailActivity.PARAM_CAR_NUMBER, carNum)
                .putExtra(MessageDetailActivity.PARAM_CAR_MAINDRIVE_NAME, mainName)
                .putExtra(MessageDetailActivity.PARAM_CAR_MAINDRIVE_PHONE, mainPhone)
                .putExtra(MessageDetailActivity.PARAM_CAR_SUBDRIVE_PHONE, "null"));
    }

    @Test
    public void carHistoryListsItsMessagesNewestFirst() throws Exception {
        MessageDetailActivity detail = openHistory("V2001", "鲁B12345", "张师傅", "13712345678");
        RecyclerView recycler = (RecyclerView) detail.findViewById(R.id.recycle_message);
        // Waits until all three of the car's messages have loaded.
        waitFor(() -> recycler.getAdapter().getItemCount() == 3);

        assertEquals("鲁B12345", text(detail, R.id.titlebar_title));
        // A manual layout creates the view holders; without it findViewHolderForAdapterPosition
        // would find none.
        recycler.layout(0, 0, 320, 480);
        View newest = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("超速提醒", text(newest, R.id.textview_message_title));
        assertEquals("李师傅", text(newest, R.id.tv_subDriver));
        // Position 2 holds the oldest of the three messages.
        assertEquals("故障提醒", text(recycler.findViewHolderForAdapterPosition(2).itemView, R.id.textview_message_title));
    }

    @Test
    public void callingDriverAsksFirstAndWithoutDriverTellsToBindOne() throws Exception {
        MessageDetailActivity detail = openHistory("V2001", "鲁B12345", "张师傅", "13712345678");
        click(detail, R.id.tv_contacts);
        // With the co-driver phone "null", the popup shows only the main driver row, with name and
        // phone separated by four spaces.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        TextView mainDriver = (TextView) pop.getContentView().findViewById(R.id.tv_mainDriver);
        assertEquals("张师傅    13712345678", mainDriver.getText().toString());
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tv_subDriver).getVisibility());

        mainDriver.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要拨打电话13712345678吗?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming the dialog must queue an ACTION_CALL intent with a tel: URI for the main
        // driver's number.
        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13712345678", call.getDataString());

        // A car with neither driver gets a toast instead of the popup; idling lets the posted
        // toast appear.
        click(openHistory("V2003", "鲁U24680", "null", "null"), R.id.tv_contacts);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("此车辆还未绑定主副驾司机，请到我的车辆绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsPageLoadsWithUserToken() throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_tab_message);
        shadowOf(Looper.getMainLooper()).idle();
        // On the message tab, the title bar's right text opens the settings screen; started(main)
        // hands over the intent it queued.
        click(main, R.id.titlebar_right_text);
        MessageSettingActivity settings = open(MessageSettingActivity.class, started(main));

        // The settings page is a bundled asset and receives the token exactly as stored, with no
        // URL encoding.
        assertEquals("file:///android_asset/www/infoSet/index.html?token=" + UserInfoManager.getCurrentUserBaseInfo().getToken(),
                shadowOf(WebPages.page(settings, WebviewFragment.class)).getLastLoadedUrl());
        // Also checks that the asset exists and is not empty.
        assertTrue(settings.getAssets().open("www/infoSet/index.html").available() > 0);
    }
}
