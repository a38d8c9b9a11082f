package com.welvivik.motorcade.modules;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.JsonBodyBuilder;
import com.welvivik.oknet2.RequestBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import appserver.AppServer;

/**
 * The stand-in server started for the app, with the seeded user (13800138000) logged in through the
 * app's own request layer.
 */
public class LoggedInServer extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        server = AppServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        String json = new JsonBodyBuilder().put("loginName", "13800138000").put("password", "abc12345")
                .put("product", "NI").put("appType", "owner_mobile").build();
        RequestBuilder.with(app).URL(URLs.USER_LOGIN).body(json).useSynchronous()
                .onSuccess(new CommonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onSuccess(UserInfo user, CommonMessage message, String responseString) {
                        UserInfoManager.saveCurrentUser(user);
                    }
                }).excute();
    }

    @Override
    protected void after() {
        server.stop(0);
        System.clearProperty("app.server");
    }

    public String token() {
        return UserInfoManager.getCurrentUserBaseInfo().getToken();
    }

    /** Runs the main looper (and its clock, for delayed posts) until the condition holds: replies come back there from the network threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
