package com.welvivik.motorcade.modules.customService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.LoggedInServer;
import com.welvivik.motorcade.modules.customService.entity.InCommingServerEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CustomServiceTest {
    private LoggedInServer server;
    private ServiceController<CustomService> service;
    private final List<Boolean> redDot = new ArrayList<>();

    @Subscribe
    public void onEvent(InCommingServerEvent event) {
        redDot.add(event.isInCommingMsg());
    }

    @Before
    public void setUp() throws Exception {
        server = LoggedInServer.start();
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
        server.stop();
    }

    @Test
    public void messageWhileChatIsClosedNotifiesShowsRedDotAndChatShowsIt() throws Exception {
        server.post("/nim/agent/send", "agent=kefu&to=10001&content=" + URLEncoder.encode("您好，请问有什么可以帮您？", "UTF-8"));
        LoggedInServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !redDot.isEmpty();
            }
        });

        assertEquals(true, redDot.get(0));
        assertTrue(CustomService.isHaveUnreadMsg);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("客服消息", shadowOf(notification).getContentTitle().toString());

        P2PCustomMessageActivity chat = Robolectric.buildActivity(P2PCustomMessageActivity.class).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.lv_messages);
        assertEquals("客服：您好，请问有什么可以帮您？", messages.getAdapter().getItem(0));
        assertFalse(CustomService.isHaveUnreadMsg);
        assertEquals(false, redDot.get(redDot.size() - 1));

        ((EditText) chat.findViewById(R.id.et_message)).setText("车辆无法启动");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("我：车辆无法启动", messages.getAdapter().getItem(1));
        final StringBuilder received = new StringBuilder();
        LoggedInServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                received.append(server.post("/nim/agent/receive", "agent=kefu"));
                return received.toString().contains("车辆无法启动");
            }
        });
        assertTrue(received.toString().contains("\"fromAccount\":\"10001\""));
    }
}
