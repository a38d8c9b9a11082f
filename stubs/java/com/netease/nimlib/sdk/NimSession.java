/*
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which is not served: the logged-in
 * account's link to the IM side of the app's web server stand-in (system property app.server, paths
 * /nim/...). While logged in it polls /nim/receive for the messages that arrive for the account, keeps
 * them as the local history and hands them, on the main thread, to the observers registered through
 * MsgServiceObserve; sendMessage posts to /nim/send. Without log-in info or app.server it stays offline.
 * AuthService.login hands the observers on to a session of the new account, unless that one is online.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class NimSession implements AuthService, MsgService, MsgServiceObserve {
    private static final String TAG = "NIM";
    private static final long POLL_MILLIS = 300;

    private final LoginInfo login;
    private final String server = System.getProperty("app.server");
    private final List<Observer<List<IMMessage>>> observers = new CopyOnWriteArrayList<>();
    private final List<IMMessage> history = new CopyOnWriteArrayList<>();
    private volatile boolean running;

    NimSession(LoginInfo login) {
        this.login = login;
    }

    void start() {
        if (login == null || server == null) {
            Log.i(TAG, "offline: no log-in info or no app.server");
            return;
        }
        running = true;
        final Handler main = new Handler(Looper.getMainLooper());
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        final List<IMMessage> arrived = receive();
                        if (!arrived.isEmpty() && running) {
                            history.addAll(arrived);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (Observer<List<IMMessage>> observer : observers) {
                                        observer.onEvent(arrived);
                                    }
                                }
                            });
                        }
                        Thread.sleep(POLL_MILLIS);
                    } catch (IOException | JSONException e) {
                        Log.w(TAG, "receive failed: " + e);
                        try {
                            Thread.sleep(POLL_MILLIS * 10);
                        } catch (InterruptedException stop) {
                            return;
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "nim-stand-in");
        poller.setDaemon(true);
        poller.start();
    }

    void stop() {
        running = false;
    }

    /**
     * The SDK's AuthService.login returns a future whose callback reports success or failure. Here
     * it returns nothing: unless the same account and token are already online, it stops this
     * session and starts one for info that inherits the receive observers.
     */
    @Override
    public void login(LoginInfo info) {
        if (running && info != null && info.getAccount().equals(getAccount()) && info.getToken().equals(login.getToken())) {
            return;
        }
        stop();
        NimSession next = new NimSession(info);
        next.observers.addAll(observers);
        NIMClient.session = next;
        next.start();
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /**
     * The SDK's sendMessage also takes a resend flag and returns a future that reports the result.
     * Here it returns nothing, keeps the message in local history even offline, and only logs a
     * failed post.
     */
    @Override
    public void sendMessage(final IMMessage message) {
        message.setFromAccount(getAccount());
        history.add(message);
        if (!running) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    post("send", "to=" + encode(message.getSessionId()) + "&content=" + encode(message.getContent()));
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "send failed: " + e);
                }
            }
        }, "nim-send").start();
    }

    @Override
    public List<IMMessage> queryMessages(String sessionId) {
        List<IMMessage> messages = new ArrayList<>();
        for (IMMessage message : history) {
            if (sessionId.equals(message.getSessionId())) {
                messages.add(message);
            }
        }
        return messages;
    }

    private String getAccount() {
        return login == null ? null : login.getAccount();
    }

    private List<IMMessage> receive() throws IOException, JSONException {
        JSONArray data = post("receive", "").optJSONArray("data");
        List<IMMessage> messages = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            String from = item.getString("fromAccount");
            messages.add(new IMMessage(from, from, item.getString("content")));
        }
        return messages;
    }

    /** One form POST to the IM stand-in, with the log-in token; answers the reply's envelope. */
    private JSONObject post(String path, String form) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/nim/" + path).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("token=" + encode(login.getToken()) + (form.isEmpty() ? "" : "&" + form)).getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (reply.optInt("resultCode") != 200) {
                throw new IOException(reply.optString("message"));
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
