/*
 * Base for tests that run the app against an in-process AppServer. Before each test it starts the
 * server and tees System.out into an in-memory log, so code() can pick out the codes the server
 * prints. It keeps the controller of every activity it opens, so that teardown can destroy each
 * one. It also supplies helpers to type into and click views, read text, log in directly, and wait
 * on the main looper for a started intent or any condition. JUnit runs this @Before ahead of a
 * subclass's, so the server is already up when a subclass's setup logs in.
 */
package com.welvivik.motorcade.modules.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.map.InitialComponent4NavMap;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.framework.base.URLs;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import appserver.AppServer;

/**
 * Runs a test against the in-process stand-in server and reads the codes it "sends" from its log.
 */
public abstract class ServerTestBase {
    /**
     * The shared account the tests expect the server to know, with this password.
     */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc12345";

    private HttpServer server;
    /**
     * The real standard output, kept so every byte is echoed to it and it can be restored after
     * the test.
     */
    private PrintStream stdout;
    /**
     * Everything printed during the current test since the last successful code() read; it is
     * guarded by its own monitor.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Every activity opened through open(), in the order opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AppServer.startForApp();
        stdout = System.out;
        // The tee stream autoflushes and encodes as UTF-8, matching the UTF-8 decoding in code(),
        // so non-ASCII log text reads back intact.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Single bytes go through the array overload, so both destinations see every byte
                // the same way.
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // The lock is needed because server threads print while the test thread reads and
                // resets the log in code().
                synchronized (log) {
                    log.write(b, off, len);
                }
                stdout.write(b, off, len);
            }
        }, true, "UTF-8"));
    }

    /**
     * The screens end with the test, so that their 60 s SMS countdowns no longer draw into the next one.
     */
    @After
    public void stopServer() {
        // Each screen is paused, stopped and destroyed; otherwise its countdown timer would keep
        // running into the next test.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        InitialComponent4NavMap.getInstance().clearup(null);
        // Output is restored before the server stops, so nothing printed afterwards lands in a log
        // no test reads.
        System.setOut(stdout);
        LoggedIn.settle();
        server.stop(0);
        // Clears the "app.server" system property so the next test starts without it.
        System.clearProperty("app.server");
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume, so views exist on return;
        // the controller is kept for teardown.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    public <T extends Activity> T open(Class<T> type) {
        // A null intent opens the activity with none of the extras a predecessor would pass.
        return open(type, null);
    }

    /** Runs the main looper until the condition holds (LoggedIn.await). */
    public static void waitFor(Callable<Boolean> condition) {
        LoggedIn.await(condition);
    }

    /** The newest code the server logged as "<what>: <digits>", e.g. "SMS to 13800138000". */
    public String code(String what) throws Exception {
        // Pattern.quote makes the label literal: a log line "SMS to 13800138000: 123456" yields
        // "123456".
        Pattern pattern = Pattern.compile(Pattern.quote(what) + ": (\\d+)");
        AtomicReference<String> found = new AtomicReference<>();
        waitFor(() -> {
            synchronized (log) {
                Matcher matcher = pattern.matcher(log.toString("UTF-8"));
                // Every match is walked so that the last, newest code is the one kept.
                while (matcher.find()) {
                    found.set(matcher.group(1));
                }
                if (found.get() != null) {
                    // A successful read resets the whole log, so the same code is not returned
                    // twice; other lines buffered so far are dropped too.
                    log.reset();
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Logs in on the server and saves the user, as AccountFragment does. */
    public static UserInfo logIn(String phone, String password) {
        AtomicReference<UserInfo> user = new AtomicReference<>();
        // The request runs synchronously, so the reference is read just after excute(). A rejected
        // login leaves it null, which the password tests assert, and the saved user is then left
        // unchanged.
        RequestBuilder.with(RuntimeEnvironment.getApplication()).URL(URLs.USER_LOGIN)
                .body(new JsonBodyBuilder().put("loginName", phone).put("password", password).build())
                .useSynchronous()
                .onSuccess(new CommonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onSuccess(UserInfo data, CommonMessage message, String responseString) {
                        user.set(data);
                    }
                }).excute();
        if (user.get() != null) {
            UserInfoManager.saveCurrentUser(user.get());
        }
        return user.get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        // performClick runs the view's click listener on the calling thread.
        activity.findViewById(id).performClick();
    }

    /** Types the phone and password into a new log-in screen and presses log in. */
    public LoginActivity logInOnScreen(String phone, String password) {
        // Uses the account tab's fields. The activity is returned so callers can await its started
        // intent or a toast.
        LoginActivity activity = open(LoginActivity.class);
        type(activity, R.id.account_et_account, phone);
        type(activity, R.id.account_et_pwd, password);
        click(activity, R.id.account_bt_login);
        return activity;
    }

    /** The home screen's fleet tab, its first page loaded: 20 cars after the list's refresh header row. */
    public MainActivity openFleetTab() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_tab_fleet);
        // Idling the main looper runs the work the tab click posted before the list is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = fleetList(main);
        // Twenty cars plus the pull-to-refresh header row give a count of 21, and the tab label
        // must show four messages.
        waitFor(() -> list.getCount() == 21 && text(main, R.id.main_tab_fleet).equals("车队消息(4)"));
        return main;
    }

    public static ListView fleetList(MainActivity main) {
        // The pull-to-refresh widget wraps a plain ListView, which is what getCount() is read
        // from.
        return ((PullToRefreshListView) main.findViewById(R.id.listview1)).getRefreshableView();
    }

    /** Waits until the activity starts another one, and returns its intent. */
    public static Intent started(Activity activity) throws Exception {
        AtomicReference<Intent> intent = new AtomicReference<>();
        waitFor(() -> {
            if (intent.get() == null) {
                // getNextStartedActivity takes the intent off the shadow's queue, so once found it
                // is held; a later call waits for the next start.
                intent.set(shadowOf(activity).getNextStartedActivity());
            }
            return intent.get() != null;
        });
        return intent.get();
    }
}
