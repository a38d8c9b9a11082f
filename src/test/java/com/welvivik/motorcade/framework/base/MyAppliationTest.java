/*
 * Runs against the test server from ServerTestBase. It sends the user-info request through the
 * hybrid layer's HTTP proxy. A logged-in token must return the user's JSON. An unknown token must
 * fail with code 509 and the server's message.
 */
package com.welvivik.motorcade.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvivik.hybrid.HybridContext;
import com.welvivik.hybrid.net.HttpCallback;
import com.welvivik.motorcade.modules.user.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MyAppliationTest extends ServerTestBase {

    /**
     * Waits until either callback stores a reply. A failure is flattened to "code description", so
     * one string covers both outcomes.
     */
    private String send(String token) throws Exception {
        // AtomicReference makes the reply set in a callback visible to the waiting test thread.
        final AtomicReference<String> reply = new AtomicReference<>();
        HashMap<String, String> para = new HashMap<>();
        para.put("token", token);
        HybridContext.getHttpProxy().sendRequest(URLs.USER_GET_USERINFO, para, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                reply.set(result);
            }

            @Override
            public void onFailure(int errorCode, String errorDesc) {
                reply.set(errorCode + " " + errorDesc);
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void webPagesRequestsGoThroughTheRequestBuilder() throws Exception {
        assertTrue(send(logIn(PHONE, PASSWORD).getToken()).contains("\"name\":\"王建国\""));
        // The expected text is the failure code and description joined by one space, as built in
        // onFailure.
        assertEquals("509 登录已失效，请重新登录", send("unknown"));
    }
}
