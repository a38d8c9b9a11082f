/*
 * Drives the app's push receivers with the broadcasts the two push SDKs send, then checks the
 * notifications they post and what tapping each one opens. It also checks that a push token is
 * stored locally and bound on the server. Each test starts logged in as the seed user through
 * ServerTestBase.logIn. deliver sends an intent to this package only and idles the main looper so
 * the receiver runs before any assert. tapTarget looks a notification up by its messageCode, used
 * as the notification id, and unwraps its content PendingIntent. So a later push with the same
 * code is the one read back.
 */
package com.welvivik.motorcade.framework.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.android.pushagent.api.PushEventReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.cars.MyCarActivity;
import com.welvivik.motorcade.modules.cars.MyCarDetailActivity;
import com.welvivik.motorcade.modules.common.SplashActivity;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.modules.message.entity.TeamMessage1;
import com.welvivik.motorcade.modules.message.logic.MessageLogic;
import com.welvivik.motorcade.modules.user.ServerTestBase;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends ServerTestBase {
    /**
     * In the mz broadcasts, mz_type 2 carries a message as a JSON string in mz_message, and
     * mz_type 0 carries a RegisterStatus in mz_register.
     */
    private static final String MZ_ACTION = "com.obretor.push.mz.MESSAGE_ACTION";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logInSeedUser() {
        logIn(PHONE, PASSWORD);
    }

    /** The push service hands a broadcast to the app's receiver for it (manifest). */
    private void deliver(Intent intent) {
        // setPackage limits the broadcast to this app's own receivers. The idle then runs their
        // onReceive, which Robolectric queues on the main looper.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void huaweiPush(String json) {
        // This receiver takes the message JSON as UTF-8 bytes under EXTRA_MESSAGE, while the mz
        // one takes it as a plain string.
        deliver(new Intent(PushEventReceiver.ACTION_MESSAGE).putExtra(PushEventReceiver.EXTRA_MESSAGE, json.getBytes(StandardCharsets.UTF_8)));
    }

    private void meizuPush(String json) {
        deliver(new Intent(MZ_ACTION).putExtra("mz_type", 2).putExtra("mz_message", json));
    }

    /** What tapping the notification shown for this message code opens. */
    private Intent tapTarget(int messageCode) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // If no notification was posted under that id, getNotification returns null and reading
        // contentIntent throws a NullPointerException. getSavedIntent returns the intent the
        // PendingIntent was built from.
        return shadowOf(shadowOf(manager).getNotification(messageCode).contentIntent).getSavedIntent();
    }

    @Test
    public void pushWhileRunningOpensItsScreenAndRefreshesFleetTab() throws Exception {
        MainActivity main = openFleetTab();
        ListView list = fleetList(main);
        // A single running task based on MainActivity puts this test on the running path. The
        // other test sets no tasks and gets the splash path.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Read elsewhere meanwhile: the tab shows it once a push says messages changed.
        AtomicBoolean read = new AtomicBoolean();
        // Marks message 1 of car V2001 as read on the server, outside the fleet tab, and waits for
        // the server's reply.
        MessageLogic.setMessageIsRead(app, 1, "V2001", null, new CommonCallback<String>() {
            @Override
            public void onSuccess(String data, CommonMessage message, String responseString) {
                read.set(true);
            }
        });
        waitFor(read::get);

        // While the app is running, a code 5 push opens MainActivity directly, on tab "3".
        huaweiPush("{\"pushShowType\":2,\"messageCode\":5,\"isUserVisible\":2,\"messageId\":\"m2\",\"title\":\"提醒\",\"content\":\"保养\"}");
        assertEquals(MainActivity.class.getName(), tapTarget(5).getComponent().getClassName());
        assertEquals("3", tapTarget(5).getStringExtra("tab"));
        // extra is itself a JSON string, escaped inside the outer JSON, and carries the car's id.
        huaweiPush("{\"pushShowType\":1,\"messageCode\":2,\"isUserVisible\":2,\"messageId\":\"m1\",\"title\":\"超速提醒\","
                + "\"content\":\"鲁B12345 超速\",\"extra\":\"{\\\"carId\\\":\\\"V2001\\\"}\"}");

        Intent target = tapTarget(2);
        assertEquals(MyCarDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("V2001", target.getStringExtra("carId"));
        assertEquals("m1", target.getStringExtra("messageId"));
        // Only this push tells the tab that messages changed. The tab then shows 2 in its label,
        // lists 21 rows, and the second row has readFlag "2" from the read made before the pushes.
        waitFor(() -> text(main, R.id.main_tab_fleet).equals("车队消息(2)")
                && list.getCount() == 21 && "2".equals(((TeamMessage1.TeamMessaageInfo) list.getItemAtPosition(1)).readFlag));
    }

    @Test
    public void pushWhileNotRunningOpensSplashWhichForwardsToItsScreen() throws Exception {
        // No running tasks are set here, so the tap goes to SplashActivity with the real target
        // packed as a PendingIntent in "notify_intent".
        meizuPush("{\"pushShowType\":1,\"messageCode\":1,\"isUserVisible\":2,\"messageId\":\"m3\",\"title\":\"车辆\",\"content\":\"新车辆\"}");

        Intent tap = tapTarget(1);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        PendingIntent forward = tap.getParcelableExtra("notify_intent");
        assertEquals(MyCarActivity.class.getName(), shadowOf(forward).getSavedIntent().getComponent().getClassName());
        // Opening the splash with the tapped intent makes it start the forwarded MyCarActivity.
        SplashActivity splash = open(SplashActivity.class, tap);
        assertEquals(MyCarActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        meizuPush("{\"pushShowType\":1,\"messageCode\":5,\"isUserVisible\":2,\"messageId\":\"m4\",\"title\":\"提醒\",\"content\":\"保养\"}");
        assertEquals(SplashActivity.class.getName(), tapTarget(5).getComponent().getClassName());
        // A code 5 push gets the splash too, but with no forward intent.
        assertNull(tapTarget(5).getParcelableExtra("notify_intent"));

        // Not for the user's eyes: no notification.
        meizuPush("{\"pushShowType\":1,\"messageCode\":4,\"isUserVisible\":1,\"messageId\":\"m5\"}");
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4));

        // Two cars' detail pushes: the second notification forwards to the second car.
        meizuPush("{\"pushShowType\":1,\"messageCode\":2,\"isUserVisible\":2,\"messageId\":\"m6\",\"title\":\"超速提醒\","
                + "\"content\":\"鲁B12345 超速\",\"extra\":\"{\\\"carId\\\":\\\"V2001\\\"}\"}");
        meizuPush("{\"pushShowType\":1,\"messageCode\":2,\"isUserVisible\":2,\"messageId\":\"m7\",\"title\":\"超速提醒\","
                + "\"content\":\"鲁B67890 超速\",\"extra\":\"{\\\"carId\\\":\\\"V2002\\\"}\"}");
        // Both detail pushes share code 2 as their notification id, so this reads the later one,
        // for V2002.
        PendingIntent detail = tapTarget(2).getParcelableExtra("notify_intent");
        assertEquals("V2002", shadowOf(detail).getSavedIntent().getStringExtra("carId"));
    }

    @Test
    public void pushTokenIsKeptForLoginAndBoundToUser() throws Exception {
        // A token broadcast is saved under key "token" in the "token" preferences and bound to
        // user 10001, read back through ServerTestBase.code.
        deliver(new Intent(PushEventReceiver.ACTION_TOKEN).putExtra(PushEventReceiver.EXTRA_TOKEN, "86300001"));
        assertEquals("86300001", app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
        assertEquals("86300001", code("push token of user 10001"));

        // The mz registration writes the same preference key, so the newer token replaces the
        // first both locally and on the server.
        deliver(new Intent(MZ_ACTION).putExtra("mz_type", 0).putExtra("mz_register", new RegisterStatus("52700002")));
        assertEquals("52700002", app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
        assertEquals("52700002", code("push token of user 10001"));
    }
}
