/*
 * Starts the process. onCreate stores the instance in a static field, then sets up the database
 * session, the current user, the custom service and the share helper. It then registers a Picasso
 * singleton whose downloader goes through OknetHttpUtil. Finally it installs the proxy that
 * carries web-page requests through RequestBuilder and reports back through HttpCallback.
 * getApplication returns null until onCreate has run.
 */
package com.welvivik.motorcade.framework.base;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.welvivik.foundation.umeng.ShareHelper;
import com.welvivik.hybrid.HybridContext;
import com.welvivik.hybrid.net.HttpCallback;
import com.welvivik.hybrid.net.IHttpProxy;
import com.welvivik.motorcade.dao.BaseDao;
import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.customService.CustomService;
import com.welvivik.motorcade.modules.customService.CustomServiceConfigurator;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;
import com.welvivik.oknet2.OknetHttpUtil;
import com.welvivik.oknet2.RequestBuilder;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 应用入口：初始化本地数据库、当前用户、图片加载和 H5 页面的网络请求代理
 */
public class MyAppliation extends Application {
    private static MyAppliation application;

    public static MyAppliation getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other set-up calls, so that anything started below can already reach
        // the application through getApplication.
        application = this;
        BaseDao.init(this);
        UserInfoManager.init(this);
        CustomServiceConfigurator.init(this);
        startService(new Intent(this, CustomService.class));
        ShareHelper.initContext(this);
        initPicasso();
        // H5 页面的 sendRequest / openURL 经 RequestBuilder 发出
        HybridContext.setHttpProxy(new IHttpProxy() {
            @Override
            public void sendRequest(String url, HashMap<String, String> para, final HttpCallback callback) {
                // Each request gets a fresh builder; the entries of para become request parameters
                // one by one, and a null map sends none.
                RequestBuilder builder = RequestBuilder.with(MyAppliation.this).URL(url);
                if (para != null) {
                    for (Map.Entry<String, String> entry : para.entrySet()) {
                        builder.para(entry.getKey(), entry.getValue());
                    }
                }
                builder.onSuccess(new CommonCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String data, CommonMessage message, String responseString) {
                        // The web page receives the raw response text, not the parsed data.
                        callback.onSuccess(responseString);
                    }

                    @Override
                    public boolean onFailure(int httpState, Exception e, CommonMessage message, String responseString) {
                        // When a CommonMessage is present, its code and message are passed on;
                        // otherwise the HTTP status and the raw text are, so a 500 without a
                        // message reports onFailure(500, responseString).
                        if (message != null) {
                            callback.onFailure(message.code, message.message);
                        } else {
                            callback.onFailure(httpState, responseString);
                        }
                        // The web page's callback is notified first; the superclass handler then
                        // runs, and its return value is passed back unchanged.
                        return super.onFailure(httpState, e, message, responseString);
                    }
                }).excute();
            }
        });
    }

    /**
     * 图片（验证码、头像）和其他请求一样经 OknetHttpUtil 发出
     */
    private void initPicasso() {
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new Downloader() {
                @Override
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    // execute() blocks until the response arrives; Picasso calls load off the main
                    // thread.
                    okhttp3.Response response = OknetHttpUtil.newCall(new Request.Builder().url(uri.toString()).build()).execute();
                    if (!response.isSuccessful()) {
                        // The failed response is closed before throwing; the exception carries
                        // text such as "404 Not Found" and the code 404.
                        response.close();
                        throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
                    }
                    // The body stream goes to Picasso unread; false marks it as not from cache,
                    // and OkHttp reports a length of -1 when it is unknown.
                    return new Response(response.body().byteStream(), false, response.body().contentLength());
                }

                @Override
                public void shutdown() {
                }
            }).build());
        } catch (IllegalStateException e) {
            // 已设置过（同一进程中再次创建 Application，如 Robolectric 的每个测试）
        }
    }

    public UserInfo getUserInfo() {
        // Reads from UserInfoManager, which onCreate initialised; nothing is cached here.
        return UserInfoManager.getCurrentUserBaseInfo();
    }
}
