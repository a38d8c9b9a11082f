/*
 * Runs RequestBuilder, UploadFileWebRequest and FileDownloader under Robolectric against an HTTP
 * server that AppServer starts before each test and that tearDown stops. Each asynchronous request
 * gets a CommonCallback from userCallback, which records what it was given in a Reply and stores
 * it in an AtomicReference. await then waits through LoggedIn.await until that reference is set.
 * The tests check the parsed data, the envelope code, the raw body and whether the callback ran on
 * the main looper. They also check the toast shown when onFailure returns false, and a file's
 * bytes surviving an upload followed by a download.
 */
package com.welvivik.oknet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.LoggedIn;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.event.UploadFileBean;
import com.welvivik.motorcade.modules.common.logic.UploadFileWebRequest;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;
import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    /**
     * A new server is started for each test, so no reply or session carries over from one test to
     * the next.
     */
    private HttpServer server;
    private Application app;

    /** What a callback received: onSuccess data, or onFailure's arguments. */
    private static class Reply {
        /**
         * Only onSuccess fills this; the failure fields stay at null or 0 on success, and the
         * reverse holds on failure.
         */
        Object data;
        int httpState;
        Exception e;
        CommonMessage message;
        String body;
        /**
         * True only when the callback ran on the main Looper, compared as Looper objects.
         */
        boolean onMainThread;
    }

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // HttpServer.stop(0) closes the server at once, without waiting for exchanges still in
        // progress.
        server.stop(0);
        // NimSession reads the app.server property to find a server, so clearing it here means the
        // next test starts without one.
        System.clearProperty("app.server");
    }

    /**
     * handled becomes onFailure's return value; the tests expect a default toast after false and
     * no toast after true.
     */
    private CommonCallback<UserInfo> userCallback(final AtomicReference<Reply> result, final boolean handled) {
        return new CommonCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onSuccess(UserInfo data, CommonMessage message, String responseString) {
                Reply reply = new Reply();
                reply.data = data;
                reply.message = message;
                // Looper.myLooper() returns null on a thread without a looper, so this comparison
                // is false for a plain worker thread.
                reply.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                // set comes after every field is filled, so a thread waiting in await never reads
                // a half-built Reply.
                result.set(reply);
            }

            @Override
            public boolean onFailure(int httpState, Exception e, CommonMessage message, String responseString) {
                Reply reply = new Reply();
                reply.httpState = httpState;
                reply.e = e;
                reply.message = message;
                reply.body = responseString;
                reply.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                result.set(reply);
                return handled;
            }
        };
    }

    private static Reply await(AtomicReference<Reply> result) {
        LoggedIn.await(() -> result.get() != null);
        return result.get();
    }

    private Reply logIn(String password, boolean handled) throws InterruptedException {
        AtomicReference<Reply> result = new AtomicReference<>();
        // With "abc12345" the tests expect a logged-in user; with "wrong-pass1" they expect
        // resultCode 509.
        String json = new JsonBodyBuilder().put("loginName", "13800138000").put("password", password)
                .put("product", "NI").put("appType", "owner_mobile").build();
        // excute is the builder's own spelling of the method that sends the request.
        RequestBuilder.with(app).URL(URLs.USER_LOGIN).body(json).onSuccess(userCallback(result, handled)).excute();
        return await(result);
    }

    @Test
    public void logInReachesServerAndReplyLandsInCallbackOnMainThread() throws Exception {
        Reply reply = logIn("abc12345", false);

        UserInfo user = (UserInfo) reply.data;
        assertTrue(reply.onMainThread);
        // 200 here is the envelope's resultCode, not the HTTP status.
        assertEquals(200, reply.message.code);
        assertEquals("10001", user.getUserId());
        assertEquals("王建国", user.getNickname());
        assertTrue(user.getToken().length() > 0);
    }

    @Test
    public void errorCodeGoesToOnFailureAndUnhandledToTheDefaultHandler() throws Exception {
        // Passing false leaves the failure unhandled, so the default handling below is expected to
        // show a toast.
        Reply reply = logIn("wrong-pass1", false);

        assertTrue(reply.onMainThread);
        assertEquals(509, reply.message.code);
        assertTrue(reply.body.contains("\"resultCode\":509"));
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonEnvelopeBodyGoesToOnFailureWithTheRawBody() throws Exception {
        AtomicReference<Reply> result = new AtomicReference<>();
        // The captcha picture endpoint answers with image bytes instead of a JSON envelope, which
        // drives onFailure through the parse path.
        RequestBuilder.with(app).URL(URLs.USER_GET_PICTURE_YZM + "?identifier=13800138000&type=login&product=NI")
                .useGetMethod().onSuccess(userCallback(result, true)).excute();
        Reply reply = await(result);

        assertEquals(200, reply.httpState);
        // The HTTP call succeeded (status 200), so the failure comes from parsing, message stays
        // null, and the raw body is still passed through.
        assertTrue(reply.e instanceof JSONException);
        assertNull(reply.message);
        assertTrue(reply.body.contains("PNG"));
        // handled was true, so no default toast is expected.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formPostAddsTheSessionTokenWhenTheCallerSendsNone() throws Exception {
        // Saving the logged-in user gives the builder a session token to add to the form.
        UserInfoManager.saveCurrentUser((UserInfo) logIn("abc12345", false).data);
        AtomicReference<Reply> result = new AtomicReference<>();
        // As BindPhoneActivity1 asks for an SMS code: no token among its parameters.
        RequestBuilder.with(app).URL(URLs.USER_REBIND_SENDSMS).para("mobile", "13700137000").para("type", "bind")
                .para("product", "NI").onSuccess(userCallback(result, true)).excute();
        Reply reply = await(result);
        assertEquals(200, reply.message.code);

        // After logout there is no saved token, so the same form goes out without one and the
        // server answers 507.
        UserInfoManager.logout(app);
        // The reference is cleared first; otherwise await would return the earlier reply at once.
        result.set(null);
        RequestBuilder.with(app).URL(URLs.USER_REBIND_SENDSMS).para("mobile", "13700137000")
                .onSuccess(userCallback(result, true)).excute();
        assertEquals(507, await(result).message.code);
    }

    @Test
    public void fileUploadsSynchronouslyAndDownloadsBack() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        // 0xff, 0, CR LF and "--" test binary bytes and bytes that resemble multipart boundary
        // syntax, which must come back unchanged.
        Files.write(file.toPath(), new byte[]{1, 2, (byte) 0xff, 0, '\r', '\n', '-', '-'});
        final AtomicReference<UploadFileBean> uploaded = new AtomicReference<>();
        // As NewSubscribeFragment uploads from its worker thread: the reply is there on return.
        UploadFileWebRequest.syncUpLoadFile(app, file, new CommonCallback<UploadFileBean>() {
            @Override
            public void onSuccess(UploadFileBean data, CommonMessage message, String responseString) {
                uploaded.set(data);
            }
        });

        File copy = File.createTempFile("copy", ".jpg");
        final CountDownLatch done = new CountDownLatch(1);
        // If onSuccess never ran, uploaded.get() is null and this line throws a
        // NullPointerException.
        FileDownloader.downloadFile(uploaded.get().getFullPath(), copy, new FileDownloader.DownloadFileProgressListener2() {
            @Override
            protected void onSuccess(Call call, File file) {
                done.countDown();
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
            }
        });
        // Only onSuccess counts down, so a failed download shows up as this wait timing out after
        // 5 seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
    }
}
