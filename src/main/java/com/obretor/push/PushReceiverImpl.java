/*
 * Routes vendor push callbacks. Payloads go to PushMessageHandler as strings. Tokens from either
 * vendor are saved under the same preference key, so the latest one overwrites the other.
 * Notification events and clicks are ignored.
 */
package com.obretor.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.obretor.plugin.IPushReceiver;
import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.framework.push.PushMessageHandler;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.oknet2.RequestBuilder;

import java.nio.charset.Charset;

/**
 * HWPushReceiver、MZPushReceiver 经 ReflectHelper.getPushReceiver 取得的推送处理：
 * 透传消息交给 PushMessageHandler；推送 token 存入 token 偏好(登录时作为 deviceId 上报)，已登录时绑定到当前用户
 */
public class PushReceiverImpl implements IPushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        saveToken(context, token);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Payload bytes are decoded as UTF-8 before handling.
        PushMessageHandler.handleMessage(context, new String(msg, Charset.forName("UTF-8")), null);
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }

    @Override
    public void onRegisterStatus(Context context, String pushId) {
        saveToken(context, pushId);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString, int which) {
    }

    @Override
    public void onMessage(Context context, String message) {
        PushMessageHandler.handleMessage(context, message, null);
    }

    private void saveToken(Context context, String token) {
        // commit writes synchronously, so the token is on disk before the bind request is built.
        context.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        // The bind request is sent only while a user is logged in. Otherwise only the stored value
        // remains.
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            RequestBuilder.with(context)
                    .URL(URLs.PUSH_BIND_TOKEN)
                    .para("deviceId", token)
                    .para("deviceType", "1")
                    .excute();
        }
    }
}
