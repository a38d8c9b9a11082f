package com.welvivik.motorcade.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.dao.BaseDao;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        app = RuntimeEnvironment.getApplication();
        BaseDao.init(app);
        UserInfoManager.init(app);
        RequestBuilder.with(app).URL(URLs.USER_LOGIN).useSynchronous()
                .body(new JsonBodyBuilder().put("loginName", "13800138000").put("password", "abc12345").build())
                .onSuccess(new CommonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onSuccess(UserInfo user, CommonMessage message, String responseString) {
                        UserInfoManager.saveCurrentUser(user);
                    }
                }).excute();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("app.server");
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The home screen's fleet tab, its first page (20 cars, after the list's refresh header row) loaded. */
    private MainActivity openFleetTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_fleet).performClick();
        final ListView list = fleetList(activity);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        return activity;
    }

    private static ListView fleetList(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((PullToRefreshListView) activity.findViewById(R.id.listview1)).getRefreshableView();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView webView = findWebView(((ViewGroup) view).getChildAt(i));
            if (webView != null) {
                return webView;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void fleetTabListsCarsPageByPageWithUnreadBadges() throws Exception {
        MainActivity activity = openFleetTab();
        final RadioButton fleetTab = (RadioButton) activity.findViewById(R.id.main_tab_fleet);
        await(() -> fleetTab.getText().toString().equals("车队消息(4)"));

        final ListView list = fleetList(activity);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("鲁B12345", text(first, R.id.textview_message_title));
        assertEquals("车辆在G20青银高速超速行驶，速度102km/h", text(first, R.id.textview_message_content));
        assertEquals("张师傅", text(first, R.id.tv_mainDriver));
        assertEquals("2", text(first, R.id.tv_msgNum));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_msgNum).getVisibility());
        View readCar = list.getAdapter().getView(4, null, list);
        assertEquals("鲁A8K321", text(readCar, R.id.textview_message_title));
        assertEquals("无", text(readCar, R.id.tv_subDriver));
        assertEquals(View.GONE, readCar.findViewById(R.id.tv_msgNum).getVisibility());

        // The end of the first page (20 cars) in view loads the second.
        list.setSelection(20);
        await(() -> {
            list.layout(0, 0, 320, 480);
            return list.getAdapter().getCount() == 22;
        });
        assertEquals("鲁B50017", text(list.getAdapter().getView(21, null, list), R.id.textview_message_title));
    }

    @Test
    public void openingCarMarksItsMessagesReadAndShowsItsHistory() throws Exception {
        MainActivity activity = openFleetTab();
        final RadioButton fleetTab = (RadioButton) activity.findViewById(R.id.main_tab_fleet);
        await(() -> fleetTab.getText().toString().equals("车队消息(4)"));
        ListView list = fleetList(activity);

        list.performItemClick(null, 1, 0);
        await(() -> fleetTab.getText().toString().equals("车队消息(2)"));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_msgNum).getVisibility());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("V2001", detail.getStringExtra(MessageDetailActivity.PARAM_CAR_ID));
        assertEquals("13787654321", detail.getStringExtra(MessageDetailActivity.PARAM_CAR_SUBDRIVE_PHONE));
    }

    private MessageDetailActivity openHistory(String carId, String carNum, String mainName, String mainPhone) throws Exception {
        Intent intent = new Intent(app, MessageDetailActivity.class)
                .putExtra(MessageDetailActivity.PARAM_CAR_ID, carId).putExtra(MessageDetailActivity.PARAM_CAR_NUMBER, carNum)
                .putExtra(MessageDetailActivity.PARAM_CAR_MAINDRIVE_NAME, mainName)
                .putExtra(MessageDetailActivity.PARAM_CAR_MAINDRIVE_PHONE, mainPhone)
                .putExtra(MessageDetailActivity.PARAM_CAR_SUBDRIVE_PHONE, "null");
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void carHistoryListsItsMessagesNewestFirst() throws Exception {
        MessageDetailActivity activity = openHistory("V2001", "鲁B12345", "张师傅", "13712345678");
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycle_message);
        await(() -> recycler.getAdapter().getItemCount() == 3);

        assertEquals("鲁B12345", ((TextView) activity.findViewById(R.id.titlebar_title)).getText().toString());
        recycler.layout(0, 0, 320, 480);
        View newest = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("超速提醒", text(newest, R.id.textview_message_title));
        assertEquals("李师傅", text(newest, R.id.tv_subDriver));
        assertEquals("故障提醒", text(recycler.findViewHolderForAdapterPosition(2).itemView, R.id.textview_message_title));
    }

    @Test
    public void callingDriverAsksFirstAndWithoutDriverTellsToBindOne() throws Exception {
        MessageDetailActivity activity = openHistory("V2001", "鲁B12345", "张师傅", "13712345678");
        activity.findViewById(R.id.tv_contacts).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        TextView mainDriver = (TextView) pop.getContentView().findViewById(R.id.tv_mainDriver);
        assertEquals("张师傅    13712345678", mainDriver.getText().toString());
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tv_subDriver).getVisibility());

        mainDriver.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要拨打电话13712345678吗?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13712345678", call.getDataString());

        MessageDetailActivity noDriver = openHistory("V2003", "鲁U24680", "null", "null");
        noDriver.findViewById(R.id.tv_contacts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("此车辆还未绑定主副驾司机，请到我的车辆绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsPageLoadsWithUserToken() throws Exception {
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WebviewFragment fragment = (WebviewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container1);
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        assertEquals("file:///android_asset/www/infoSet/index.html?token=" + token,
                shadowOf(findWebView(fragment.getView())).getLastLoadedUrl());
        assertTrue(app.getAssets().open("www/infoSet/index.html").available() > 0);
    }
}
