package com.welvivik.motorcade.modules.customService;

import static com.welvivik.motorcade.modules.LoggedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.map.InitialComponent4NavMap;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.customService.entity.InCommingServerEvent;
import com.welvivik.motorcade.modules.home.MainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceTest {
    @Rule
    public LoggedIn loggedIn = new LoggedIn();

    private ServiceController<CustomService> service;
    private final List<Boolean> redDot = new ArrayList<>();

    @Subscribe
    public void onEvent(InCommingServerEvent event) {
        redDot.add(event.isInCommingMsg());
    }

    @Before
    public void setUp() {
        CustomService.isHaveUnreadMsg = false;
        // As the app starts with a saved session: IM log-in from the session, then the service.
        CustomServiceConfigurator.init(RuntimeEnvironment.getApplication());
        service = Robolectric.buildService(CustomService.class).create();
        EventBusManager.register(this);
    }

    @After
    public void tearDown() {
        EventBusManager.unregister(this);
        service.destroy();
        InitialComponent4NavMap.getInstance().clearup(null);
    }

    /** The customer-service agent's side of the IM stand-in: a form POST to the server. */
    private static String agent(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("app.server") + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    @Test
    public void messageWhileChatIsClosedNotifiesShowsRedDotAndChatShowsIt() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = home.findViewById(R.id.main_kefu_dot);
        assertEquals(View.GONE, dot.getVisibility());
        agent("/nim/agent/send", "agent=kefu&to=10001&content=" + URLEncoder.encode("您好，请问有什么可以帮您？", "UTF-8"));
        await(() -> !redDot.isEmpty());

        assertTrue(redDot.get(0));
        assertTrue(CustomService.isHaveUnreadMsg);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("客服消息", shadowOf(notification).getContentTitle().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());

        home.findViewById(R.id.main_entry_kefu).performClick();
        P2PCustomMessageActivity chat = Robolectric.buildActivity(P2PCustomMessageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, dot.getVisibility());
        ListView messages = (ListView) chat.findViewById(R.id.lv_messages);
        assertEquals("客服：您好，请问有什么可以帮您？", messages.getAdapter().getItem(0));
        assertFalse(CustomService.isHaveUnreadMsg);
        assertFalse(redDot.get(redDot.size() - 1));

        ((EditText) chat.findViewById(R.id.et_message)).setText("车辆无法启动");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("我：车辆无法启动", messages.getAdapter().getItem(1));
        StringBuilder received = new StringBuilder();
        await(() -> received.append(agent("/nim/agent/receive", "agent=kefu")).toString().contains("车辆无法启动"));
        assertTrue(received.toString().contains("\"fromAccount\":\"10001\""));
    }

    @Test
    public void logoutStopsTheService() {
        UserInfoManager.logout(RuntimeEnvironment.getApplication());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
