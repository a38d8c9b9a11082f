/*
 * Runs the customer-service chat end to end against the test server named by the "app.server"
 * system property. The helper agent posts forms to the server's /nim/agent paths and plays the
 * agent's side. A test logs in through the log-in screen, runs the CustomService that home starts,
 * and then checks the red dot, the notification and the chat list. Every service controller a test
 * creates is kept in one list so that tearDown can destroy it. CustomService.isHaveUnreadMsg is
 * static and outlives each test, so it is reset before each one.
 */
package com.welvivik.motorcade.modules.customService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.modules.user.LoginActivity;
import com.welvivik.motorcade.modules.user.ServerTestBase;

import org.junit.After;
import org.junit.Before;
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
public class CustomServiceTest extends ServerTestBase {
    /**
     * Every service built by logInToHome is added here. A test that destroys one itself must also
     * remove it, or tearDown would destroy it a second time.
     */
    private final List<ServiceController<CustomService>> services = new ArrayList<>();

    @Before
    public void setUp() {
        // The static unread flag would otherwise carry a true value over from an earlier test and
        // break the GONE-dot checks.
        CustomService.isHaveUnreadMsg = false;
    }

    @After
    public void tearDown() {
        for (ServiceController<CustomService> service : services) {
            service.destroy();
        }
    }

    /** The customer-service agent's side of the IM stand-in: a form POST to the server. */
    private static String agent(String path, String form) throws IOException {
        // Setting doOutput makes this a request with a body, which HttpURLConnection sends as a
        // POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("app.server") + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // This reads until read returns -1 at end of stream and appends each chunk of n bytes, so
        // a reply of any length is read in full.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    private static void agentSends(String to, String content) throws IOException {
        // The message text is URL-encoded so that Chinese text and characters such as & stay
        // inside the content field. The "to" value is the user's account id.
        agent("/nim/agent/send", "agent=kefu&to=" + to + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    /** Logs in on the log-in screen, opens the home screen it starts and runs the service that home starts. */
    private MainActivity logInToHome(String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        // The service list is cleared first, so the next started service is the one this log-in
        // caused.
        MainActivity home = open(MainActivity.class, started(logInOnScreen(phone, PASSWORD)));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CustomService.class.getName(), service.getComponent().getClassName());
        services.add(Robolectric.buildService(CustomService.class, service).create());
        return home;
    }

    private P2PCustomMessageActivity openChat(MainActivity home) {
        click(home, R.id.main_entry_kefu);
        return open(P2PCustomMessageActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static void send(P2PCustomMessageActivity chat, String text) {
        type(chat, R.id.et_message, text);
        click(chat, R.id.btn_send);
    }

    private static String received(String content) {
        StringBuilder received = new StringBuilder();
        waitFor(() -> received.append(agent("/nim/agent/receive", "agent=kefu")).toString().contains(content));
        return received.toString();
    }

    @Test
    public void afterLogInMessageWithChatClosedShowsRedDotAndChatReachesTheAgent() throws Exception {
        MainActivity home = logInToHome(PHONE);
        View dot = home.findViewById(R.id.main_kefu_dot);
        assertEquals(View.GONE, dot.getVisibility());
        agentSends("10001", "您好，请问有什么可以帮您？");
        // The agent's message arrives through the service on its own schedule, so the dot is
        // polled instead of checked once.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);

        assertTrue(CustomService.isHaveUnreadMsg);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is the one for the agent's message.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("客服消息", shadowOf(notification).getContentTitle().toString());

        P2PCustomMessageActivity chat = openChat(home);
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(CustomService.isHaveUnreadMsg);
        ListView messages = (ListView) chat.findViewById(R.id.lv_messages);
        // Agent messages are listed with the prefix "客服：" and the user's own messages with "我：".
        assertEquals("客服：您好，请问有什么可以帮您？", messages.getAdapter().getItem(0));
        send(chat, "车辆无法启动");
        send(chat, "在淄博张店");
        // Index 2 holds the second sent message, after the agent's message at 0 and "车辆无法启动" at 1.
        assertEquals("我：在淄博张店", messages.getAdapter().getItem(2));
        String received = received("在淄博张店");
        assertTrue(received.contains("车辆无法启动"));
        assertTrue(received.contains("\"fromAccount\":\"10001\""));

        agentSends("10001", "请稍等，救援马上到");
        // A fourth row appears once the agent's reply reaches the open chat.
        waitFor(() -> messages.getCount() == 4);
        assertEquals("客服：请稍等，救援马上到", messages.getAdapter().getItem(3));
    }

    @Test
    public void afterLogOutAndLogInAsAnotherUserTheChatIsThatUsers() throws Exception {
        MainActivity home = logInToHome(PHONE);
        agentSends("10001", "王先生您好");
        waitFor(() -> home.findViewById(R.id.main_kefu_dot).getVisibility() == View.VISIBLE);
        // Logout sends home back to log-in and makes the running service stop itself, as the next
        // two assertions check.
        UserInfoManager.logout(RuntimeEnvironment.getApplication());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(services.get(0).get()).isStoppedBySelf());
        // The stopped controller is removed, so that tearDown does not destroy it again.
        services.remove(0).destroy();

        CustomService.isHaveUnreadMsg = false;
        // This second phone logs in as account 10003, as the "fromAccount" check at the end of the
        // test shows.
        MainActivity next = logInToHome("13600136000");
        agentSends("10003", "李先生您好");
        waitFor(() -> next.findViewById(R.id.main_kefu_dot).getVisibility() == View.VISIBLE);
        P2PCustomMessageActivity chat = openChat(next);
        ListView messages = (ListView) chat.findViewById(R.id.lv_messages);
        // The chat holds only the new user's one message, and nothing from the first user's
        // session.
        assertEquals(1, messages.getCount());
        assertEquals("客服：李先生您好", messages.getAdapter().getItem(0));
        send(chat, "我要报修");
        assertTrue(received("我要报修").contains("\"fromAccount\":\"10003\""));
    }
}
