package com.welvivik.motorcade.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

import appserver.AppServer;

/** Starts the stand-in server and logs the seeded fleet owner in through the app's log-in request. */
public class LoggedIn extends ExternalResource {
    private final String phone;
    private HttpServer server;

    public LoggedIn() {
        this("13800138000");
    }

    /** Logs in another seeded user (password abc12345). */
    public LoggedIn(String phone) {
        this.phone = phone;
    }

    @Override
    protected void before() throws Exception {
        server = AppServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        String json = new JsonBodyBuilder().put("loginName", phone).put("password", "abc12345")
                .put("product", "NI").put("appType", "owner_mobile").build();
        RequestBuilder.with(app).URL(URLs.USER_LOGIN).body(json).onSuccess(new CommonCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onSuccess(UserInfo user, CommonMessage message, String response) {
                UserInfoManager.saveCurrentUser(user);
            }
        }).excute();
        await(() -> UserInfoManager.getCurrentUserBaseInfo() != null);
    }

    @Override
    protected void after() {
        settle();
        server.stop(0);
        System.clearProperty("app.server");
    }

    /** Lets the test's requests still in flight answer now, not in the next test. */
    public static void settle() {
        await(() -> requestsInFlight() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's requests whose replies are not yet queued on the main looper. */
    public static int requestsInFlight() {
        return ((okhttp3.OkHttpClient) org.robolectric.util.ReflectionHelpers.getStaticField(
                com.welvivik.oknet2.OknetHttpUtil.class, "CLIENT")).dispatcher().runningCallsCount();
    }

    /**
     * Runs the main looper until the condition holds (replies of the server arrive on it); a condition that throws
     * has not held yet.
     */
    public static void await(Callable<Boolean> condition) {
        Exception last = null;
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out", last);
    }

    /** The row of a list whose view with textId shows text, after the list has been laid out. */
    public static View row(RecyclerView list, int textId, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Runs the screen of that type with the intent (its class set to the type). */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Runs the screen the intent names, e.g. one a screen started. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the activity the screen started last for a result, as that activity would; returns what it started. */
    public static Intent answer(Activity activity, Intent result) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        return started;
    }

    /** Presses the positive button of the latest dialog (the app's CustomDialog). */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    /** The screen's list with that id, once it has count items. */
    public static RecyclerView list(Activity activity, int id, int count) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Clicks the list's item at the position, with the row the adapter makes for it. */
    public static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** All texts shown under the view, joined by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Picks an album image in the SelectImageDialog the screen shows: content://media/external/images/media/ + id,
     * which holds content.
     */
    public static void pickFromAlbum(Activity screen, String id, String content) {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/" + id);
        shadowOf(screen.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(content.getBytes()));
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(image));
    }
}
