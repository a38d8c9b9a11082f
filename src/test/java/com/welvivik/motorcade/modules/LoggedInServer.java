package com.welvivik.motorcade.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welvivik.motorcade.dao.BaseDao;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;

/**
 * For the service pages' tests: the server stand-in in-process, with the seeded user logged in
 * through the app's request layer and saved as the current user.
 */
public class LoggedInServer {
    private final HttpServer server;

    private LoggedInServer(HttpServer server) {
        this.server = server;
    }

    public static LoggedInServer start() throws Exception {
        HttpServer server = AppServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        BaseDao.init(app);
        UserInfoManager.init(app);
        final AtomicReference<UserInfo> user = new AtomicReference<>();
        RequestBuilder.with(app).URL(URLs.USER_LOGIN)
                .body(new JsonBodyBuilder().put("loginName", "13800138000").put("password", "abc12345").build())
                .onSuccess(new CommonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onSuccess(UserInfo data, CommonMessage message, String responseString) {
                        user.set(data);
                    }
                }).excute();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.get() != null;
            }
        });
        UserInfoManager.saveCurrentUser(user.get());
        return new LoggedInServer(server);
    }

    public void stop() {
        com.welvivik.motorcade.modules.LoggedIn.settle();
        server.stop(0);
        System.clearProperty("app.server");
    }

    /** Runs the main looper until the condition holds (up to 5 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A form POST to the server stand-in from outside the app (e.g. the customer-service agent); answers the body. */
    public String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }
}
