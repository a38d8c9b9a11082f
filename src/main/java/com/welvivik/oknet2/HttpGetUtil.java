/*
 * Sends an asynchronous GET through OknetHttpUtil and reports the outcome to a String callback. A
 * network failure, or a failure to read the body, calls onFailure with state 0. A 2xx response
 * calls onSuccess with the body as both data and raw text, and any other status calls onFailure
 * with that status and the body. OkHttp runs these callbacks on its own worker threads, not the UI
 * thread.
 */
package com.welvivik.oknet2;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpGetUtil {
    public static OkNetCall get(String url, final CommonCallback<String> callback) {
        // A null or empty url throws before any request is built.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is null");
        }
        Request request = new Request.Builder().url(url).build();
        Call call = OknetHttpUtil.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // State 0 and null message and body mark that no HTTP response arrived.
                    callback.onFailure(0, e, null, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int httpState = response.code();

                String responseBody;
                try {
                    // The body can be read only once, so it is read before the status is checked
                    // and then reused in both branches.
                    responseBody = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (response.isSuccessful()) {
                    if (callback != null) {
                        // No envelope parsing happens here, so the message is null and
                        // parseResponse is not called.
                        callback.onSuccess(responseBody, null, responseBody);
                    }

                } else {
                    if (callback != null) {
                        // For example, a 404 reaches onFailure with state 404, an exception whose
                        // message contains 404, and the body text.
                        callback.onFailure(httpState, new Exception("未期望的返回" + httpState), null, responseBody);
                    }
                }

            }
        });
        return new OkNetCall(call);
    }

}
