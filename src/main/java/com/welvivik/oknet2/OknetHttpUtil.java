/*
 * Sends every request through one shared OkHttpClient with a 15 s connect timeout and a 30 s read
 * timeout, after rewriting its URL with UrlHelper.toServer.
 */
package com.welvivik.oknet2;

import com.welvivik.motorcade.utils.UrlHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OknetHttpUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * 所有请求由此发出，地址经 UrlHelper 指向设置的服务器
     */
    public static Call newCall(Request request) {
        String url = UrlHelper.toServer(request.url().toString());
        // newBuilder keeps the method, headers and body, so only the URL changes.
        return CLIENT.newCall(request.newBuilder().url(url).build());
    }
}
