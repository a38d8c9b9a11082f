package com.welvivik.motorcade.framework.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.dao.BaseDao;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.cars.MyCarActivity;
import com.welvivik.motorcade.modules.cars.MyCarDetailActivity;
import com.welvivik.motorcade.modules.common.SplashActivity;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.modules.message.entity.TeamMessage1;
import com.welvivik.motorcade.modules.message.logic.MessageLogic;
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
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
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

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** The push service hands a message to the Huawei receiver. */
    private void huaweiPush(String json) {
        app.sendBroadcast(new Intent(PushEventReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushEventReceiver.EXTRA_MESSAGE, json.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push service hands a message to the Meizu receiver. */
    private void meizuPush(String json) {
        app.sendBroadcast(new Intent("com.obretor.push.mz.MESSAGE_ACTION").setPackage(app.getPackageName())
                .putExtra("mz_type", 2).putExtra("mz_message", json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tapTarget(int notifyId) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(notifyId);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private void appIsRunning() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void pushWhileRunningOpensItsScreenAndRefreshesFleetTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_fleet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RadioButton fleetTab = (RadioButton) main.findViewById(R.id.main_tab_fleet);
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview1)).getRefreshableView();
        await(() -> fleetTab.getText().toString().equals("车队消息(4)") && list.getCount() == 21);
        appIsRunning();
        // Read elsewhere meanwhile: the lists show it once a push says messages changed.
        final AtomicBoolean read = new AtomicBoolean();
        MessageLogic.setMessageIsRead(app, 1, "V2001", null, new CommonCallback<String>() {
            @Override
            public void onSuccess(String data, CommonMessage message, String responseString) {
                read.set(true);
            }
        });
        await(read::get);

        huaweiPush("{\"pushShowType\":1,\"messageCode\":2,\"isUserVisible\":2,\"messageId\":\"m1\",\"title\":\"超速提醒\","
                + "\"content\":\"鲁B12345 超速\",\"extra\":\"{\\\"carId\\\":\\\"V2001\\\"}\"}");

        Intent target = tapTarget(2);
        assertEquals(MyCarDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("V2001", target.getStringExtra("carId"));
        assertEquals("m1", target.getStringExtra("messageId"));
        await(() -> fleetTab.getText().toString().equals("车队消息(2)"));
        await(() -> list.getCount() == 21 && "2".equals(((TeamMessage1.TeamMessaageInfo) list.getItemAtPosition(1)).readFlag));

        huaweiPush("{\"pushShowType\":2,\"messageCode\":5,\"isUserVisible\":2,\"messageId\":\"m2\",\"title\":\"提醒\",\"content\":\"保养\"}");
        assertEquals(MainActivity.class.getName(), tapTarget(5).getComponent().getClassName());
        assertEquals("3", tapTarget(5).getStringExtra("tab"));
    }

    @Test
    public void pushWhileNotRunningOpensSplashWhichForwardsToItsScreen() throws Exception {
        meizuPush("{\"pushShowType\":1,\"messageCode\":1,\"isUserVisible\":2,\"messageId\":\"m3\",\"title\":\"车辆\",\"content\":\"新车辆\"}");

        Intent tap = tapTarget(1);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        PendingIntent forward = tap.getParcelableExtra("notify_intent");
        assertEquals(MyCarActivity.class.getName(), shadowOf(forward).getSavedIntent().getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        assertEquals(MyCarActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        meizuPush("{\"pushShowType\":1,\"messageCode\":5,\"isUserVisible\":2,\"messageId\":\"m4\",\"title\":\"提醒\",\"content\":\"保养\"}");
        assertEquals(SplashActivity.class.getName(), tapTarget(5).getComponent().getClassName());
        assertNull(tapTarget(5).getParcelableExtra("notify_intent"));

        // Not for the user's eyes: no notification.
        meizuPush("{\"pushShowType\":1,\"messageCode\":4,\"isUserVisible\":1,\"messageId\":\"m5\"}");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(4));
    }

    @Test
    public void pushTokenIsKeptForLoginAndBoundToUser() throws Exception {
        app.sendBroadcast(new Intent(PushEventReceiver.ACTION_TOKEN).setPackage(app.getPackageName())
                .putExtra(PushEventReceiver.EXTRA_TOKEN, "hw-0001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hw-0001", app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
        await(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RequestBuilder")) {
                if (item.msg.contains("/uploadIXT") && item.msg.contains("deviceId=hw-0001")) {
                    return true;
                }
            }
            return false;
        });

        app.sendBroadcast(new Intent("com.obretor.push.mz.MESSAGE_ACTION").setPackage(app.getPackageName())
                .putExtra("mz_type", 0).putExtra("mz_register", new RegisterStatus("mz-0002")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mz-0002", app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
    }
}
